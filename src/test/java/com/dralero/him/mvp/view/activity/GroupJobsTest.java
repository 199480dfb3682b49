/*
 * Exercises the group screens and QR-code flows against SERVER from AppTest, building each
 * activity with Robolectric from the intent the previous screen started. befriend prepares a
 * friend both on the server and in the local LitePal table. scan turns an on-screen code back into
 * text by saving the ImageView's bitmap as a PNG and running ScanActivity on that file.
 * scanInSearch hands such text to SearchActivity as the result of the scan it starts. Group state
 * is checked in three places: the intents started, the local QunZu rows, and server replies read
 * through post and json.
 */
package com.dralero.him.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralero.him.AppTest;
import com.dralero.him.R;
import com.dralero.him.orm.Friends;
import com.dralero.him.orm.QunZu;
import com.dralero.lib.zxing.ScanActivity;
import com.google.gson.JsonObject;
import com.hyphenate.chatuidemo.ui.ChatActivity;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Groups (create from friends, list, chat, info, rename, exit, join by code) and QR codes (mine, a
 * group's, scanning them).
 */
public class GroupJobsTest extends AppTest {

    /** b, a's friend on the server, mirrored into the local table as a's friend. */
    private static void befriend(String a, String b, String remark) throws Exception {
        // The two-argument befriend from AppTest sets up the server side; the Friends row with uid
        // and remark is then saved locally, so screens that read the local table list b.
        befriend(a, b);
        Friends f = new Friends();
        f.uid = b;
        f.remark = remark;
        f.save();
    }

    /** Reads a screen's QR code back through the scanner stand-in, from a PNG of its pixels. */
    private static String scan(Activity screen) throws Exception {
        // The ImageView must hold a BitmapDrawable, or the cast throws; the tests that call this
        // run in native graphics mode, so the bitmap has real pixels to decode.
        Bitmap code = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.code)).getDrawable()).getBitmap();
        File png = File.createTempFile("code", ".png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless and ignores the quality argument, so the saved file keeps the code's
        // pixels exactly.
        code.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class,
                new Intent().putExtra(ScanActivity.EXTRA_PATH, png.getPath())).setup().get();
        // The scanner reports what it decoded in its result intent under EXTRA_RESULT, read here
        // through the shadow.
        return shadowOf(scanner).getResultIntent().getStringExtra(ScanActivity.EXTRA_RESULT);
    }

    /** Opens the add-friend screen, taps scan, and hands it the scanner's answer. */
    private static SearchActivity scanInSearch(String result) {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        click(search.findViewById(R.id.scanLayout));
        Intent scanIntent = nextStarted(search);
        assertEquals(ScanActivity.class.getName(), className(scanIntent));
        // A null result plays the user backing out of the scanner, RESULT_CANCELED with no data;
        // any other value comes back as RESULT_OK under the result extra.
        if (result == null) {
            shadowOf(search).receiveResult(scanIntent, Activity.RESULT_CANCELED, null);
        } else {
            shadowOf(search).receiveResult(scanIntent, Activity.RESULT_OK, new Intent().putExtra("result", result));
        }
        // Returns the screen so callers can check what, if anything, it started in reply.
        return search;
    }

    @Test
    public void createGroupFromCheckedFriends() throws Exception {
        String me = signIn("13900090001", "gina", "pw");
        String amy = SERVER.addUser("13900090002", "amy", "pw");
        befriend(me, amy, "Amy");
        befriend(me, SERVER.addUser("13900090003", "ben", "pw"), "Ben");
        SelectAllFriendsActivity select = Robolectric.buildActivity(SelectAllFriendsActivity.class).setup().get();
        // Both friends saved above appear, one row each.
        assertEquals(2, rows(select).size());

        // none checked: the server refuses
        click(select.findViewById(R.id.rightTitle));
        waitForToast("请选择好友");

        // one checked: a one-to-one chat
        click(row(select, 0).findViewById(R.id.checkFriends));
        click(select.findViewById(R.id.rightTitle));
        Intent chat = nextStarted(select);
        assertEquals(ChatActivity.class.getName(), className(chat));
        // With one friend checked, no group is made; the chat opens with that friend's uid as
        // userId.
        assertEquals(amy, chat.getStringExtra("userId"));

        // two checked: a named group, mirrored locally, and its chat
        click(row(select, 1).findViewById(R.id.checkFriends));
        // With both checked, the group name is typed into the R.id.n field before confirming.
        submit(select, R.id.n, "Trip", R.id.rightTitle);
        chat = nextStarted(select);
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertEquals("Trip", chat.getStringExtra("groupName"));
        // The chat's userId is the new group's id, used here to find the QunZu row that was
        // mirrored locally.
        assertEquals("Trip", DataSupport.where("groupId=?", chat.getStringExtra("userId")).find(QunZu.class).get(0).title);
        assertTrue(select.isFinishing());
    }

    @Test
    public void groupListLoadsEveryPage() throws Exception {
        String me = signIn("13900090013", "jo", "pw");
        String kim = SERVER.addUser("13900090014", "kim", "pw");
        // 21 groups are created straight on the server, so the list must keep loading pages until
        // all 21 show.
        for (int i = 0; i < 21; i++) post("api/live/groupChat", "uid", me, "fuids", kim, "title", "G" + i);
        GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        scrollUntil(list(groups), 21);
    }

    @Test
    public void groupListChatInfoRenameCodeExit() throws Exception {
        String me = signIn("13900090011", "hank", "pw");
        String ivy = SERVER.addUser("13900090012", "ivy", "pw");
        post("api/live/groupChat", "uid", me, "fuids", ivy, "title", "Club");
        GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        waitForRows(list(groups), 1);
        // Loading the list also mirrors each group into the local QunZu table.
        assertEquals("Club", DataSupport.findAll(QunZu.class).get(0).title);

        // tapping the group opens its chat, whose 群资料 opens the group info
        click(row(groups, 0));
        Intent chatIntent = nextStarted(groups);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
        // The chat title is read as the first child of button1's parent and must begin with the
        // group-chat label followed by the group name.
        assertTrue(((TextView) ((android.view.ViewGroup) chat.findViewById(android.R.id.button1).getParent()).getChildAt(0))
                .getText().toString().startsWith("群聊: Club"));
        click(chat.findViewById(android.R.id.button1));
        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, nextStarted(chat)).setup().get();
        waitForRows(list(info), 2);
        waitFor(() -> "Club".equals(text(info, R.id.groupName)));

        click(info.findViewById(R.id.groupNameLayout));
        // Confirming the rename with an empty string toasts at once and keeps the old name.
        confirmDialog("");
        assertEquals("群名称不能为空", ShadowToast.getTextOfLatestToast());
        click(info.findViewById(R.id.groupNameLayout));
        confirmDialog("Club 2");
        waitFor(() -> "Club 2".equals(text(info, R.id.groupName)));
        // A rename changes both the name shown and the title in the local QunZu row.
        assertEquals("Club 2", DataSupport.findAll(QunZu.class).get(0).title);

        click(info.findViewById(R.id.groupCode));
        Intent code = nextStarted(info);
        assertEquals(GroupCodeActivity.class.getName(), className(code));
        assertEquals("Club 2", code.getStringExtra("gname"));
        // The code screen receives the current name as gname and the same gid that the local row
        // holds.
        assertEquals(DataSupport.findAll(QunZu.class).get(0).gid, code.getStringExtra("gid"));

        click(info.findViewById(R.id.exitGroup));
        // confirmDialog(null) confirms without entering text; after leaving, the list screen is
        // started, the local table is empty and the server's group list for this user has no
        // entries.
        confirmDialog(null);
        assertEquals(GroupListActivity.class.getName(), className(nextStarted(info)));
        assertEquals(0, DataSupport.findAll(QunZu.class).size());
        assertEquals(0, json(post("Api/live/getlist", "uid", me)).getAsJsonArray("data").size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void groupCodeScannedJoinsThenOpensChat() throws Exception {
        String owner = signIn("13900090021", "olga", "pw");
        JsonObject group = json(post("api/live/groupChat", "uid", owner,
                "fuids", SERVER.addUser("13900090022", "pia", "pw"), "title", "Book club"));
        // The create reply carries gid, which the code encodes, and groupid, which the chat opens
        // later; the two are checked separately.
        String gid = group.get("gid").getAsString();
        GroupCodeActivity card = Robolectric.buildActivity(GroupCodeActivity.class,
                new Intent().putExtra("gid", gid).putExtra("gname", "Book club")).setup().get();
        JsonObject code = json(scan(card));
        // A group code is JSON of type 2, with the gid as user and the creator's uid as
        // parentUserId.
        assertEquals("2", code.get("type").getAsString());
        assertEquals(gid, code.get("user").getAsString());
        assertEquals(owner, code.get("parentUserId").getAsString());

        // Signing in as a new user makes the joiner someone other than the owner.
        String me = signIn("13900090023", "quin", "pw");
        SearchActivity search = scanInSearch(code.toString());
        Intent sure = nextStarted(search);
        SureAddGroupActivity join = Robolectric.buildActivity(SureAddGroupActivity.class, sure).setup().get();
        waitFor(() -> "Book club".equals(text(join, R.id.name)));
        // Two members: the owner and the one friend added when the group was created.
        assertEquals("共2人", text(join, R.id.totalNum));
        click(join.findViewById(R.id.add2));
        Intent chat = nextStarted(join);
        assertEquals(ChatActivity.class.getName(), className(chat));
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertEquals(group.get("groupid").getAsString(), chat.getStringExtra("userId"));
        assertEquals("加入成功!Book club", ShadowToast.getTextOfLatestToast());
        // Joining mirrors the group locally exactly once and puts the joiner on the server's
        // member list.
        assertEquals(1, DataSupport.where("gid=?", gid).find(QunZu.class).size());
        assertTrue(post("Api/live/getcatuserlist", "uid", me, "gid", gid).contains(me));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myCodeScannedOpensMyPageAndACancelledScanOrOtherCodeDoesNothing() throws Exception {
        String me = signIn("13900090031", "rita", "pw");
        MyCodeActivity mine = Robolectric.buildActivity(MyCodeActivity.class).setup().get();
        assertEquals("rita", text(mine, R.id.name));
        JsonObject code = json(scan(mine));
        // A personal code is type 1, with the user's own uid as user.
        assertEquals("1", code.get("type").getAsString());
        assertEquals(me, code.get("user").getAsString());

        scanInSearch(code.toString());
        // The page's intent is read from the application's shadow; scanning one's own card still
        // opens it with isStranger set.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FriendDataActivity.class.getName(), className(page));
        assertEquals(me, page.getStringExtra("fuid"));
        assertTrue(page.getBooleanExtra("isStranger", false));

        SearchActivity search = scanInSearch(null);
        // Idling the main looper lets any posted work run before checking that neither the search
        // screen nor the application started anything after a cancelled scan.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(search).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // a code of another kind, such as a web link, is no card and is ignored
        search = scanInSearch("https://example.com/a#b");
        // The same looper idle runs before these checks, so a late reaction to the link would be
        // caught.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(search).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
