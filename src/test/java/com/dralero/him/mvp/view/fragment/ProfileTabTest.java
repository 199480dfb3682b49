package com.dralero.him.mvp.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dralero.him.AppTest;
import com.dralero.him.R;
import com.dralero.him.mvp.view.activity.AboutUsActivity;
import com.dralero.him.mvp.view.activity.ClearCacheActivity;
import com.dralero.him.mvp.view.activity.CodingActivity;
import com.dralero.him.mvp.view.activity.LoginActivity;
import com.dralero.him.mvp.view.activity.MyFollowActivity;
import com.dralero.him.mvp.view.activity.PhotoAlbumActivity;
import com.dralero.him.mvp.view.activity.SettingActivity;
import com.dralero.him.mvp.view.activity.ShenQingXiaoDianActivity;
import com.dralero.him.mvp.view.activity.UserInfoActivity;
import com.dralero.him.orm.UserBean;
import com.dralero.him.widget.Tab4TipsDialog;
import com.hyphenate.chat.EMClient;
import com.sincerly.common_util_lib.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 26: the profile tab shows me, follows my edits on resume, opens its pages and logs out.
 */
public class ProfileTabTest extends AppTest {

    private static String startedFromApp() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void profileTabShowsMeOpensItsPagesAndLogsOut() {
        String uid = SERVER.addUser("13900130006", "tia", "pw");
        UserBean me = new UserBean();
        me.uid = uid;
        me.save();
        SharedPreferencesUtils.saveLoginUid(RuntimeEnvironment.getApplication(), uid);
        ReflectionHelpers.setField(EMClient.getInstance(), "currentUser", "tia");

        ActivityController<CodingActivity> host = Robolectric.buildActivity(CodingActivity.class).setup();
        Tab4Fragment tab = new Tab4Fragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final TextView name = tab.getView().findViewById(R.id.nickName);
        final TextView sign = tab.getView().findViewById(R.id.sign);
        waitFor(() -> "tia".equals(name.getText().toString()));

        click(tab.getView().findViewById(R.id.logo));
        assertEquals(UserInfoActivity.class.getName(), startedFromApp());
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitFor(() -> "tia".equals(((TextView) info.findViewById(R.id.et_nickname)).getText().toString()));
        type(info, R.id.et_nickname, "蒂娅");
        type(info, R.id.et_introduce, "你好");
        click(info.findViewById(R.id.rightTitle));
        waitFor(info::isFinishing);
        host.pause().resume();
        waitFor(() -> "蒂娅".equals(name.getText().toString()) && "你好".equals(sign.getText().toString()));

        int[] menus = {R.id.tab4Menu1, R.id.tab4Menu3, R.id.tab4Menu5, R.id.tab4Menu6, R.id.tab4Menu7};
        Class<?>[] pages = {PhotoAlbumActivity.class, MyFollowActivity.class, ClearCacheActivity.class,
                AboutUsActivity.class, SettingActivity.class};
        for (int i = 0; i < menus.length; i++) {
            click(tab.getView().findViewById(menus[i]));
            assertEquals(pages[i].getName(), startedFromApp());
        }

        click(tab.getView().findViewById(R.id.tab4Menu2));
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof Tab4TipsDialog);
        click(tips.findViewById(R.id.tipsGo));
        assertEquals(ShenQingXiaoDianActivity.class.getName(), nextStarted(host.get()).getComponent().getClassName());

        click(tab.getView().findViewById(R.id.exitLogin));
        Intent login = nextStarted(host.get());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("", SharedPreferencesUtils.getLoginUid(host.get()));
        assertNull(ReflectionHelpers.getField(EMClient.getInstance(), "currentUser"));
        assertTrue(host.get().isFinishing());
    }
}
