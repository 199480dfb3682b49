/*
 * Tests the profile tab (Tab4Fragment) of MainActivity for a signed-in user. It waits for the
 * nickname to load, changes the name and introduction on the server, and expects a resume to show
 * the new values. It then clicks each menu entry and checks which activity starts, going through a
 * Tab4TipsDialog for tab4Menu2. Logout runs last because it signs the user out, starts
 * LoginActivity and finishes the main screen.
 */
package com.dralero.him.mvp.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.dralero.him.AppTest;
import com.dralero.him.MainActivity;
import com.dralero.him.R;
import com.dralero.him.mvp.view.activity.AboutUsActivity;
import com.dralero.him.mvp.view.activity.ClearCacheActivity;
import com.dralero.him.mvp.view.activity.LoginActivity;
import com.dralero.him.mvp.view.activity.MyFollowActivity;
import com.dralero.him.mvp.view.activity.PhotoAlbumActivity;
import com.dralero.him.mvp.view.activity.SettingActivity;
import com.dralero.him.mvp.view.activity.ShenQingXiaoDianActivity;
import com.dralero.him.mvp.view.activity.UserInfoActivity;
import com.dralero.him.widget.Tab4TipsDialog;
import com.sincerly.common_util_lib.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The profile tab of the main screen shows me, reads my info again on resume, opens its pages and
 * logs out.
 */
public class ProfileTabTest extends AppTest {

    @Test
    public void profileTabShowsMeOpensItsPagesAndLogsOut() throws Exception {
        String uid = signIn("13900130006", "tia", "pw");
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = host.get();
        Tab4Fragment tab = showTab(main, R.id.tab4, Tab4Fragment.class);
        TextView name = tab.getView().findViewById(R.id.nickName);
        TextView sign = tab.getView().findViewById(R.id.sign);
        // The nickname arrives from the server after the tab shows, so the test waits for it
        // before clicking.
        waitFor(() -> "tia".equals(name.getText().toString()));

        click(tab.getView().findViewById(R.id.logo));
        assertEquals(UserInfoActivity.class.getName(), className(nextStarted(main)));
        // Changes the profile on the server behind the screen, so only the resume that follows can
        // bring the new name and sign into view.
        post("Api/register/saveuserinfo", "uid", uid, "username", "蒂娅", "introduce", "你好");
        host.pause().resume();
        waitFor(() -> "蒂娅".equals(name.getText().toString()) && "你好".equals(sign.getText().toString()));

        // Menus and pages are paired by index. tab4Menu2 is checked separately below because it
        // opens a dialog before any page.
        int[] menus = {R.id.tab4Menu1, R.id.tab4Menu3, R.id.tab4Menu5, R.id.tab4Menu6, R.id.tab4Menu7};
        Class<?>[] pages = {PhotoAlbumActivity.class, MyFollowActivity.class, ClearCacheActivity.class,
                AboutUsActivity.class, SettingActivity.class};
        for (int i = 0; i < menus.length; i++) {
            click(tab.getView().findViewById(menus[i]));
            assertEquals(pages[i].getName(), className(nextStarted(main)));
        }

        click(tab.getView().findViewById(R.id.tab4Menu2));
        // The tips dialog is the latest dialog shown, and its tipsGo button must lead on to the
        // shop application page.
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof Tab4TipsDialog);
        click(tips.findViewById(R.id.tipsGo));
        assertEquals(ShenQingXiaoDianActivity.class.getName(), className(nextStarted(main)));

        click(tab.getView().findViewById(R.id.exitLogin));
        assertEquals(LoginActivity.class.getName(), className(nextStarted(main)));
        // Logout must clear the stored login uid as well as switch screens.
        assertEquals("", SharedPreferencesUtils.getLoginUid(main));
        assertTrue(main.isFinishing());
    }
}
