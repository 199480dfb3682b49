/*
 * Drives the contacts features against SERVER with a signed-in user. Tab builds a MainActivity,
 * shows the contacts fragment and wraps its expandable list. Flat positions in that list start
 * with a header row, followed by each team and, once expanded, that team's friends. A long press
 * opens a popup menu whose items act on the pressed row. Friendships, requests, moments, teams and
 * blacklist entries are set up by posting to the server. Results are read from the adapter,
 * toasts, started intents, DBUtils and further server queries, and the last test checks
 * DBUtils.getFriendRemark on local Friends rows.
 */
package com.dralero.him.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dralero.him.AppTest;
import com.dralero.him.MainActivity;
import com.dralero.him.R;
import com.dralero.him.adapter.ExpandFriendAdapter;
import com.dralero.him.mvp.view.fragment.Tab2Fragment;
import com.dralero.him.orm.DBUtils;
import com.dralero.him.orm.Friends;
import com.hyphenate.chatuidemo.ui.ChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts tab of the main screen, adding a friend, new friends, a friend's page with remark
 * and edit friends, and the black list.
 */
public class FriendsJobsTest extends AppTest {

    /**
     * Selects an entry by index in the latest MaterialDialog and presses OK. In these tests, index
     * 1 is the second team, the first being the default one.
     */
    private static void chooseInDialog(int index) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.setSelectedIndex(index);
        click(dialog.getActionButton(DialogAction.POSITIVE));
    }

    /**
     * Reads an item from the latest popup window the application showed, which is the menu opened
     * by the last long press.
     */
    private static View popupItem(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** The contacts tab, shown in the main screen, with its list. */
    private static class Tab {
        /**
         * The fields initialise in order: the activity, then the contacts fragment shown by
         * clicking tab2, then its list's adapter. Each new Tab builds its own MainActivity.
         */
        final MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ExpandableListView list = showTab(host, R.id.tab2, Tab2Fragment.class).getView().findViewById(R.id.groupList);
        final ExpandFriendAdapter adapter = (ExpandFriendAdapter) list.getExpandableListAdapter();

        /** Waits until the teams hold these many friends each. */
        void waitForTeams(int... counts) {
            // The group count and every team's size are checked together, because the list fills
            // in as server replies arrive.
            waitFor(() -> {
                if (adapter.getGroupCount() != counts.length) return false;
                for (int i = 0; i < counts.length; i++) if (adapter.getChildrenCount(i) != counts[i]) return false;
                return true;
            });
            // Groups are expanded and the list is laid out by hand so children get row views that
            // rowAt and longPress can reach. With counts (1, 0), for example, position 0 is the
            // header, 1 the default team, 2 its friend and 3 the second team.
            for (int i = 0; i < counts.length; i++) list.expandGroup(i);
            list.measure(0, 0);
            list.layout(0, 0, 480, 1600);
        }

        /** The row at a flat position (0 is the header). */
        View rowAt(int position) {
            // Child views are indexed from the first visible position, so a flat position is
            // shifted by it; a position that is not laid out gives null.
            return list.getChildAt(position - list.getFirstVisiblePosition());
        }

        void longPress(int position) {
            // Calls the long-click listener directly with the flat position, then idles the looper
            // so the popup it opens is in place.
            list.getOnItemLongClickListener().onItemLongClick(list, rowAt(position), position, 0);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }

        String remark(int group, int child) {
            // The remark the tab's adapter holds for that friend, which is what the tab shows.
            return adapter.getChild(group, child).getRemarks();
        }
    }

    @Test
    public void contactsTabTeamsMoveDeleteChatAndEntries() throws Exception {
        String me = signIn("13900080001", "kate", "pw");
        String amy = SERVER.addUser("13900080002", "amy", "pw");
        befriend(me, amy);
        Tab tab = new Tab();
        // After befriend, amy is in the default team, which is the only team, and her local remark
        // falls back to her name.
        tab.waitForTeams(1);
        assertEquals("我的好友", tab.adapter.getGroup(0).getTitle());
        assertEquals("amy", DBUtils.getFriendRemark(amy));

        // a long press on the list's header (new friends, groups, teams) is no team's
        tab.longPress(0);
        // The header gets no popup at all, so the latest popup window is still null.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // create a team: an empty name is refused
        click(tab.host.findViewById(R.id.team_item));
        // An empty team name is refused locally, so the toast is checked at once.
        confirmDialog("");
        assertEquals("分组名称不能为空", ShadowToast.getTextOfLatestToast());
        click(tab.host.findViewById(R.id.team_item));
        confirmDialog("Work");
        // The new team follows the default one and starts empty.
        tab.waitForTeams(1, 0);

        // move amy (header 0, team 1, amy 2, Work 3) into Work
        tab.longPress(2);
        click(popupItem(R.id.actionMenu1));
        chooseInDialog(1);
        // Index 1 in the dialog is Work, so the counts flip from (1, 0) to (0, 1).
        tab.waitForTeams(0, 1);

        // the default team cannot be renamed; Work can
        tab.longPress(1);
        // actionMenu4 is the rename entry. On the default team it only shows a refusal toast. On
        // Work, now at position 2 because the default team is empty, it opens the name dialog.
        click(popupItem(R.id.actionMenu4));
        assertEquals("该分组为默认分组，不能编辑！", ShadowToast.getTextOfLatestToast());
        tab.longPress(2);
        click(popupItem(R.id.actionMenu4));
        confirmDialog("Job");
        waitFor(() -> "Job".equals(tab.adapter.getGroup(1).getTitle()));

        // tapping amy opens the chat
        tab.list.performItemClick(tab.rowAt(3), 3, 0);
        Intent chat = nextStarted(tab.host);
        assertEquals(ChatActivity.class.getName(), className(chat));
        assertEquals(amy, chat.getStringExtra("userId"));

        // deleting the team puts amy back in the default team; then delete amy
        tab.longPress(2);
        // actionMenu3 on a team row deletes that team. After confirming, amy is back in the
        // default team, again at position 2.
        click(popupItem(R.id.actionMenu3));
        confirmDialog(null);
        tab.waitForTeams(1);
        tab.longPress(2);
        // On a friend row, actionMenu2 deletes the friend. On a team row the same id opens the
        // edit screen, as in editFriendsMoveAndBlock.
        click(popupItem(R.id.actionMenu2));
        confirmDialog(null);
        waitForToast("删除成功");
        tab.waitForTeams(0);
        // The deletion also removes amy from the local friends table, not just from the list.
        assertFalse(DBUtils.isFriend(amy));

        // the header's entries
        click(tab.host.findViewById(R.id.application_item));
        assertEquals(NewFriendsActivity.class.getName(), className(nextStarted(tab.host)));
        click(tab.host.findViewById(R.id.group_item));
        assertEquals(GroupListActivity.class.getName(), className(nextStarted(tab.host)));
    }

    @Test
    public void searchUserThenSendRequest() throws Exception {
        String me = signIn("13900080011", "leo", "pw");
        String bob = SERVER.addUser("13900080012", "bob", "pw");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // cardIdLayout starts the friend search. That screen is built from the started intent so
        // it receives the intent's extras.
        click(search.findViewById(R.id.cardIdLayout));
        SearchFriendActivity find = Robolectric.buildActivity(SearchFriendActivity.class, nextStarted(search)).setup().get();

        click(find.findViewById(R.id.searchLayout));
        assertEquals("请输入对方账号", ShadowToast.getTextOfLatestToast());
        // A phone with no user behind it gets the server's refusal toast.
        submit(find, R.id.query, "13900080019", R.id.searchLayout);
        waitForToast("用户不存在");

        type(find, R.id.query, "13900080012");
        // Typing alone updates searchState with the query, before any search is made.
        assertEquals("搜索好友：13900080012", text(find, R.id.searchState));
        click(find.findViewById(R.id.searchLayout));
        waitForRows(list(find), 1);
        // A stranger's row offers to add them, and clicking it starts the apply screen with bob's
        // uid as fuid.
        TextView state = row(find, 0).findViewById(R.id.state);
        assertEquals("添加", state.getText().toString());
        click(state);
        Intent apply = nextStarted(find);
        assertEquals(bob, apply.getStringExtra("fuid"));

        ApplyFriendsActivity send = Robolectric.buildActivity(ApplyFriendsActivity.class, apply).setup().get();
        assertEquals("bob", text(send, R.id.remark));
        // A message of a single space counts as empty and is refused.
        submit(send, R.id.message, " ", R.id.rightTitle);
        assertEquals("请输入验证信息", ShadowToast.getTextOfLatestToast());
        submit(send, R.id.message, "hello from leo", R.id.rightTitle);
        waitForToast("好友申请已发送");
        assertTrue(send.isFinishing());
        // The request is checked on the server side, as bob would read it: it holds the message
        // and the sender's uid.
        String requests = post("Api/live/getApplyFriend", "uid", bob);
        assertTrue(requests.contains("hello from leo") && requests.contains(me));
    }

    @Test
    public void acceptRequestRefreshesContacts() throws Exception {
        String me = signIn("13900080021", "mia", "pw");
        String ned = SERVER.addUser("13900080022", "ned", "pw");
        // ned's request is made on the server before the tab is built, so the tab starts with one
        // empty default team.
        post("Api/live/applyFriend", "uid", ned, "fuid", me, "acontent", "it's ned", "fuid_beiz", "");
        Tab tab = new Tab();
        tab.waitForTeams(0);

        NewFriendsActivity requests = Robolectric.buildActivity(NewFriendsActivity.class).setup().get();
        waitForRows(list(requests), 1);
        assertEquals("it's ned", text(row(requests, 0), R.id.sign));
        assertEquals("接受", text(row(requests, 0), R.id.state));
        // Accepting makes the contacts tab, in a separate MainActivity, refresh to one friend, and
        // the row's state then changes.
        click(row(requests, 0).findViewById(R.id.state));
        tab.waitForTeams(1);
        assertTrue(DBUtils.isFriend(ned));
        waitFor(() -> "已添加".equals(text(row(requests, 0), R.id.state)));

        // a finished request is not sent again
        ShadowToast.reset();
        click(row(requests, 0).findViewById(R.id.state));
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        // Clicking the row itself, not its state button, opens the applicant's page with ned's uid
        // as fuid.
        click(row(requests, 0));
        Intent page = nextStarted(requests);
        assertEquals(FriendDataActivity.class.getName(), className(page));
        assertEquals(ned, page.getStringExtra("fuid"));
    }

    @Test
    public void friendPageRemarkChatDeleteAndStrangerPage() throws Exception {
        String me = signIn("13900080031", "olga", "pw");
        String amy = SERVER.addUser("13900080032", "amy", "pw");
        String bob = SERVER.addUser("13900080033", "bob", "pw");
        befriend(me, amy);
        // amy posts one moment, so her page's list has one row to wait for.
        post("api/live/publishCard", "uid", amy, "content", "amy's day");
        Tab tab = new Tab();
        tab.waitForTeams(1);

        ActivityController<FriendDataActivity> controller = Robolectric.buildActivity(FriendDataActivity.class,
                new Intent().putExtra("fuid", amy)).setup();
        FriendDataActivity page = controller.get();
        waitForRows(list(page), 1);
        waitFor(() -> "amy".equals(text(page, R.id.name)));
        // For a friend, friendLayout is shown and addFriend is hidden; the stranger's page at the
        // end shows the reverse.
        assertEquals(View.VISIBLE, page.findViewById(R.id.friendLayout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.addFriend).getVisibility());

        // a remark: empty refused, then saved and shown in the contacts tab and the page
        click(page.findViewById(R.id.setRemark));
        SetRemarkActivity remark = Robolectric.buildActivity(SetRemarkActivity.class, nextStarted(page)).setup().get();
        assertEquals("amy", text(remark, R.id.remark));
        submit(remark, R.id.remark, "", R.id.rightTitle);
        assertEquals("备注不能为空", ShadowToast.getTextOfLatestToast());
        submit(remark, R.id.remark, "Amy A", R.id.rightTitle);
        waitForToast("备注设置成功");
        assertTrue(remark.isFinishing());
        // The new remark reaches the contacts tab's adapter; on the page it is checked only after
        // pause and resume.
        waitFor(() -> "Amy A".equals(tab.remark(0, 0)));
        controller.pause().resume();
        assertEquals("备注：Amy A", text(page, R.id.remarkName));

        click(page.findViewById(R.id.sendMessage));
        Intent chat = nextStarted(page);
        assertEquals(amy, chat.getStringExtra("userId"));
        // The chat intent carries the remark as remarkname, alongside the uid.
        assertEquals("Amy A", chat.getStringExtra("remarkname"));

        click(page.findViewById(R.id.delete));
        // Deleting from the page empties the default team and finishes the page.
        confirmDialog(null);
        tab.waitForTeams(0);
        assertTrue(page.isFinishing());
        assertFalse(DBUtils.isFriend(amy));

        // a stranger's page offers to add them
        FriendDataActivity stranger = Robolectric.buildActivity(FriendDataActivity.class,
                new Intent().putExtra("fuid", bob)).setup().get();
        assertEquals(View.GONE, stranger.findViewById(R.id.friendLayout).getVisibility());
        waitFor(() -> "bob".equals(text(stranger, R.id.name)));
        click(stranger.findViewById(R.id.addFriend));
        Intent apply = nextStarted(stranger);
        assertEquals(ApplyFriendsActivity.class.getName(), className(apply));
        // The apply intent carries the stranger's name as remarkName, which the apply screen shows
        // in its remark field.
        assertEquals("bob", apply.getStringExtra("remarkName"));
    }

    @Test
    public void editFriendsMoveAndBlock() throws Exception {
        String me = signIn("13900080041", "pam", "pw");
        String amy = SERVER.addUser("13900080042", "amy", "pw");
        String ben = SERVER.addUser("13900080043", "ben", "pw");
        befriend(me, amy);
        befriend(me, ben);
        // createGroup adds a second, empty team, so the tab holds (2, 0).
        post("Api/live/createGroup", "uid", me, "groupName", "Work");
        Tab tab = new Tab();
        tab.waitForTeams(2, 0);

        // Position 1 is the default team's row, and actionMenu2 there starts EditFriendsActivity
        // for that team.
        tab.longPress(1);
        click(popupItem(R.id.actionMenu2));
        EditFriendsActivity edit = Robolectric.buildActivity(EditFriendsActivity.class, nextStarted(tab.host)).setup().get();
        // The title holds the team's name and its friend count.
        assertEquals("我的好友(2)", text(edit, R.id.title_center));
        assertEquals(2, rows(edit).size());
        click(edit.findViewById(R.id.move));
        // Moving with no friend checked is refused.
        assertEquals("请选择好友", ShadowToast.getTextOfLatestToast());
        // The test does not assume a row order: it finds the row holding amy by uid.
        int amyRow = ((Friends) rows(edit).get(0)).uid.equals(amy) ? 0 : 1;
        click(row(edit, amyRow).findViewById(R.id.checkFriends));
        click(edit.findViewById(R.id.move));
        // Index 1 moves amy to Work. The counts become (1, 1) and the edit screen finishes.
        chooseInDialog(1);
        tab.waitForTeams(1, 1);
        assertTrue(edit.isFinishing());
        assertEquals("amy", tab.remark(1, 0));

        // A second edit screen is built from explicit extras. gid 0, the name and gnum 1 describe
        // the default team, which now holds only ben.
        edit = Robolectric.buildActivity(EditFriendsActivity.class,
                new Intent().putExtra("gid", "0").putExtra("gname", "我的好友").putExtra("gnum", 1)).setup().get();
        click(row(edit, 0).findViewById(R.id.checkFriends));
        click(edit.findViewById(R.id.black));
        waitForToast("已加入黑名单");
        tab.waitForTeams(0, 1);
        // Blocking also takes ben out of the default team, from (1, 1) to (0, 1), and the server's
        // blacklist holds his uid.
        assertTrue(post("api/live/getBlacklist", "uid", me).contains(ben));
    }

    @Test
    public void blackListEveryPageRemove() throws Exception {
        String me = signIn("13900080051", "quin", "pw");
        List<String> blocked = new ArrayList<>();
        // Eleven users, each befriended and then deleted with type 2, which leaves all eleven on
        // the blacklist. Their phones run from "13900080110" to "13900080120".
        for (int i = 0; i < 11; i++) {
            blocked.add(SERVER.addUser("139000801" + (10 + i), "b" + i, "pw"));
            befriend(me, blocked.get(i));
            post("api/live/frienddel", "uid", me, "fid", blocked.get(i), "type", "2");
        }

        BlackNameListActivity black = Robolectric.buildActivity(BlackNameListActivity.class).setup().get();
        // scrollUntil keeps scrolling to the footer so later pages load, until all eleven rows are
        // there.
        scrollUntil(list(black), 11);
        // b10, the last one blocked, is listed first. Row 10 is b0, so removing it leaves ten rows
        // and takes b0 off the server's list.
        assertEquals("b10", text(row(black, 0), R.id.tv_username));
        click(row(black, 10).findViewById(R.id.tv_remove));
        waitForRows(list(black), 10);
        assertFalse(post("api/live/getBlacklist", "uid", me).contains(blocked.get(0)));

        // b10's record is gone meanwhile: the removal fails
        post("api/live/delBlacklist", "uid", me, "hid", blocked.get(10));
        // Row 0 still shows b10 after the server dropped that record, so this removal gets the
        // failure toast.
        click(row(black, 0).findViewById(R.id.tv_remove));
        waitForToast("移出黑名单失败");
    }

    @Test
    public void friendRemarkFallsBackToName() {
        // An empty remark and a remark never set both fall back to the username, and an unknown
        // uid gives an empty string.
        Friends f = new Friends();
        f.uid = "r1";
        f.username = "rita";
        f.remark = "";
        f.save();
        assertEquals("rita", DBUtils.getFriendRemark("r1"));
        Friends never = new Friends();
        never.uid = "r2";
        never.username = "rosa";
        never.save();
        assertEquals("rosa", DBUtils.getFriendRemark("r2"));
        assertEquals("", DBUtils.getFriendRemark("nobody"));
    }
}
