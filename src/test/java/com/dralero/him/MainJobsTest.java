/*
 * Drives MainActivity against SERVER for one signed-in user. The setup seeds one system message
 * and one friend request, then checks the title's system-message count and the contacts tab's
 * request count. Next it switches to the third tab and raises both counts by adding data on the
 * server and sending type 2 and type 3 push messages. A system message deleted on the server with
 * no push is expected to show after pause and resume. Last, it checks which screens the title
 * bar's buttons start and that the back button is not visible.
 */
package com.dralero.him;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dralero.him.base.BaseFragment;
import com.dralero.him.mvp.view.activity.MyCodeActivity;
import com.dralero.him.mvp.view.activity.SearchActivity;
import com.dralero.him.mvp.view.activity.SystemMessageActivity;
import com.dralero.him.mvp.view.fragment.Tab3Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The main screen's four tabs, with the counts of system messages and new friend requests,
 * which follow the push events and are read again when the screen comes back.
 */
public class MainJobsTest extends AppTest {

    @Test
    public void mainShowsFourTabsAndCountsThatFollowPush() throws Exception {
        String uid = signIn("13900050001", "mia", "pw");
        SERVER.addSystemMessage(uid, "欢迎", "hello");
        // A second user, created inline, is the applicant and the signed-in uid is fuid, so this
        // is a request to the user under test.
        post("Api/live/applyFriend", "uid", SERVER.addUser("13900050002", "max", "pw"), "fuid", uid, "acontent", "hi", "fuid_beiz", "");

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Both counts load from server replies, so waitFor idles the main looper until both texts
        // match together; the centre title is checked only after that.
        waitFor(() -> "系统消息(1)".equals(text(main, R.id.rightTitle)) && "通讯录(1)".equals(text(main, R.id.tab2)));
        assertEquals("消息", text(main, R.id.title_center));

        click(main.findViewById(R.id.tab3));
        assertEquals("附近", text(main, R.id.title_center));
        // Only BaseFragment instances are counted as tabs, since the fragment manager can hold
        // other fragments. Of the four, only the Tab3Fragment may be visible after the click.
        int tabs = 0;
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (!(tab instanceof BaseFragment)) continue;
            tabs++;
            assertEquals(tab instanceof Tab3Fragment, tab.isVisible());
        }
        assertEquals(4, tabs);

        SERVER.addSystemMessage(uid, "第二条", "again");
        post("Api/live/applyFriend", "uid", SERVER.addUser("13900050003", "ola", "pw"), "fuid", uid, "acontent", "hi", "fuid_beiz", "");
        // Type 2 posts the system-message refresh and type 3 the new-friends refresh (see
        // PushJobsTest). Each makes the screen read its count from the server again, which takes
        // both counts from 1 to 2.
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"type\":\"2\"}");
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"type\":\"3\"}");
        waitFor(() -> "系统消息(2)".equals(text(main, R.id.rightTitle)) && "通讯录(2)".equals(text(main, R.id.tab2)));

        String nid = json(post("Api/live/getUserSysMsg", "uid", uid)).getAsJsonArray("data").get(0).getAsJsonObject().get("nid").getAsString();
        post("api/Live/sysMsgDel", "uid", uid, "nid", nid);
        // No push follows the deletion, so the drop from 2 to 1 has to come from the screen
        // reading the count again on resume.
        controller.pause().resume();
        waitFor(() -> "系统消息(1)".equals(text(main, R.id.rightTitle)));

        click(main.findViewById(R.id.rightTitle));
        assertEquals(SystemMessageActivity.class.getName(), className(nextStarted(main)));
        // The view with id search starts MyCodeActivity and the one with id add starts
        // SearchActivity, so the ids do not match what the buttons open.
        click(main.findViewById(R.id.search));
        assertEquals(MyCodeActivity.class.getName(), className(nextStarted(main)));
        click(main.findViewById(R.id.add));
        assertEquals(SearchActivity.class.getName(), className(nextStarted(main)));
        assertNotEquals(View.VISIBLE, main.findViewById(R.id.back).getVisibility());
    }
}
