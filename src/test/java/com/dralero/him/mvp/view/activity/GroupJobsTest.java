package com.dralero.him.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralero.him.AppTest;
import com.dralero.him.R;
import com.dralero.him.orm.Friends;
import com.dralero.him.orm.QunZu;
import com.dralero.lib.zxing.ScanActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chatuidemo.ui.ChatActivity;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Jobs 11 and 12: groups (create from friends, list, chat, info, rename, exit, join by code) and
 * QR codes (mine, a group's, scanning them).
 */
public class GroupJobsTest extends AppTest {

    private static JsonObject json(String reply) {
        return new JsonParser().parse(reply).getAsJsonObject();
    }

    /** Makes a and b friends on the server and mirrors b into the local table as a's friend. */
    private static void befriend(String a, String b, String remark) throws Exception {
        post("Api/live/applyFriend", "uid", a, "fuid", b, "acontent", "hi", "fuid_beiz", remark);
        String fid = json(post("Api/live/getApplyFriend", "uid", b)).getAsJsonArray("data")
                .get(0).getAsJsonObject().get("fid").getAsString();
        post("Api/live/agreefriend", "uid", b, "f_id", fid, "remarks", "");
        Friends f = new Friends();
        f.uid = b;
        f.remark = remark;
        f.save();
    }

    private static void waitForText(final Activity activity, final int id, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) activity.findViewById(id)).getText().toString());
            }
        });
    }

    private static List<?> rows(Activity activity) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter()).getData();
    }

    private static RecyclerView.ViewHolder row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static void confirmDialog(String input) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        if (input != null) dialog.getInputEditText().setText(input);
        click(dialog.getActionButton(DialogAction.POSITIVE));
    }

    /** Reads a screen's QR code back through the scanner stand-in, from a PNG of its pixels. */
    private static String scan(Activity screen) throws Exception {
        Bitmap code = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.code)).getDrawable()).getBitmap();
        File png = File.createTempFile("code", ".png");
        FileOutputStream out = new FileOutputStream(png);
        code.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class,
                new Intent().putExtra(ScanActivity.EXTRA_PATH, png.getPath())).setup().get();
        return shadowOf(scanner).getResultIntent().getStringExtra(ScanActivity.EXTRA_RESULT);
    }

    /** Opens the add-friend screen, taps scan, and hands it the scanner's answer. */
    private static SearchActivity scanInSearch(String result) {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        click(search.findViewById(R.id.scanLayout));
        Intent scanIntent = nextStarted(search);
        assertEquals(ScanActivity.class.getName(), scanIntent.getComponent().getClassName());
        if (result == null) {
            shadowOf(search).receiveResult(scanIntent, Activity.RESULT_CANCELED, null);
        } else {
            shadowOf(search).receiveResult(scanIntent, Activity.RESULT_OK, new Intent().putExtra("result", result));
        }
        return search;
    }

    @Test
    public void createGroupFromCheckedFriends() throws Exception {
        String me = signIn(SERVER.addUser("13900090001", "gina", "pw"), "gina");
        String amy = SERVER.addUser("13900090002", "amy", "pw");
        befriend(me, amy, "Amy");
        befriend(me, SERVER.addUser("13900090003", "ben", "pw"), "Ben");
        SelectAllFriendsActivity select = Robolectric.buildActivity(SelectAllFriendsActivity.class).setup().get();
        assertEquals(2, rows(select).size());

        // none checked: the server refuses
        click(select.findViewById(R.id.rightTitle));
        waitForToast("请选择好友");

        // one checked: a one-to-one chat
        click(row(select, 0).itemView.findViewById(R.id.checkFriends));
        click(select.findViewById(R.id.rightTitle));
        Intent chat = nextStarted(select);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(amy, chat.getStringExtra("userId"));

        // two checked: a named group, mirrored locally, and its chat
        click(row(select, 1).itemView.findViewById(R.id.checkFriends));
        type(select, R.id.n, "Trip");
        click(select.findViewById(R.id.rightTitle));
        chat = nextStarted(select);
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertEquals("Trip", chat.getStringExtra("groupName"));
        assertEquals("Trip", DataSupport.where("groupId=?", chat.getStringExtra("userId")).find(QunZu.class).get(0).title);
        assertTrue(select.isFinishing());
    }

    @Test
    public void groupListLoadsEveryPage() throws Exception {
        String me = signIn(SERVER.addUser("13900090013", "jo", "pw"), "jo");
        String kim = SERVER.addUser("13900090014", "kim", "pw");
        for (int i = 0; i < 21; i++) post("api/live/groupChat", "uid", me, "fuids", kim, "title", "G" + i);
        GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        scrollUntil((RecyclerView) list.findViewById(R.id.recyclerView), 21);
    }

    @Test
    public void groupListChatInfoRenameCodeExit() throws Exception {
        final String me = signIn(SERVER.addUser("13900090011", "hank", "pw"), "hank");
        String ivy = SERVER.addUser("13900090012", "ivy", "pw");
        post("api/live/groupChat", "uid", me, "fuids", ivy, "title", "Club");
        final GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list).size() == 1;
            }
        });
        assertEquals("Club", DataSupport.findAll(QunZu.class).get(0).title);

        // tapping the group opens its chat, whose 群资料 opens the group info
        click(row(list, 0).itemView);
        Intent chatIntent = nextStarted(list);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
        assertTrue(((TextView) ((android.view.ViewGroup) chat.findViewById(android.R.id.button1).getParent()).getChildAt(0))
                .getText().toString().startsWith("群聊: Club"));
        click(chat.findViewById(android.R.id.button1));
        final GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, nextStarted(chat)).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(info).size() == 2;
            }
        });
        waitForText(info, R.id.groupName, "Club");

        click(info.findViewById(R.id.groupNameLayout));
        confirmDialog("");
        assertEquals("群名称不能为空", ShadowToast.getTextOfLatestToast());
        click(info.findViewById(R.id.groupNameLayout));
        confirmDialog("Club 2");
        waitForText(info, R.id.groupName, "Club 2");
        assertEquals("Club 2", DataSupport.findAll(QunZu.class).get(0).title);

        click(info.findViewById(R.id.groupCode));
        Intent code = nextStarted(info);
        assertEquals(GroupCodeActivity.class.getName(), code.getComponent().getClassName());
        assertEquals("Club 2", code.getStringExtra("gname"));
        assertEquals(DataSupport.findAll(QunZu.class).get(0).gid, code.getStringExtra("gid"));

        click(info.findViewById(R.id.exitGroup));
        confirmDialog(null);
        assertEquals(GroupListActivity.class.getName(), nextStarted(info).getComponent().getClassName());
        assertEquals(0, DataSupport.findAll(QunZu.class).size());
        assertEquals(0, json(post("Api/live/getlist", "uid", me)).getAsJsonArray("data").size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void groupCodeScannedJoinsThenOpensChat() throws Exception {
        String owner = signIn(SERVER.addUser("13900090021", "olga", "pw"), "olga");
        JsonObject group = json(post("api/live/groupChat", "uid", owner,
                "fuids", SERVER.addUser("13900090022", "pia", "pw"), "title", "Book club"));
        String gid = group.get("gid").getAsString();
        GroupCodeActivity card = Robolectric.buildActivity(GroupCodeActivity.class,
                new Intent().putExtra("gid", gid).putExtra("gname", "Book club")).setup().get();
        JsonObject code = json(scan(card));
        assertEquals("2", code.get("type").getAsString());
        assertEquals(gid, code.get("user").getAsString());
        assertEquals(owner, code.get("parentUserId").getAsString());

        String me = signIn(SERVER.addUser("13900090023", "quin", "pw"), "quin");
        SearchActivity search = scanInSearch(code.toString());
        Intent sure = nextStarted(search);
        SureAddGroupActivity join = Robolectric.buildActivity(SureAddGroupActivity.class, sure).setup().get();
        waitForText(join, R.id.name, "Book club");
        assertEquals("共2人", ((TextView) join.findViewById(R.id.totalNum)).getText().toString());
        click(join.findViewById(R.id.add2));
        Intent chat = nextStarted(join);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertEquals(group.get("groupid").getAsString(), chat.getStringExtra("userId"));
        assertEquals("加入成功!Book club", ShadowToast.getTextOfLatestToast());
        assertEquals(1, DataSupport.where("gid=?", gid).find(QunZu.class).size());
        assertTrue(post("Api/live/getcatuserlist", "uid", me, "gid", gid).contains(me));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myCodeScannedOpensMyPageAndACancelledScanDoesNothing() throws Exception {
        String me = signIn(SERVER.addUser("13900090031", "rita", "pw"), "rita");
        MyCodeActivity mine = Robolectric.buildActivity(MyCodeActivity.class).setup().get();
        assertEquals("rita", ((TextView) mine.findViewById(R.id.name)).getText().toString());
        JsonObject code = json(scan(mine));
        assertEquals("1", code.get("type").getAsString());
        assertEquals(me, code.get("user").getAsString());

        scanInSearch(code.toString());
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FriendDataActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(me, page.getStringExtra("fuid"));
        assertTrue(page.getBooleanExtra("isStranger", false));

        SearchActivity search = scanInSearch(null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(search).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
