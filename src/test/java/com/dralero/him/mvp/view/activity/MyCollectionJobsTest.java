/*
 * Drives the collected-moments screen against the shared test server. One test has a second user
 * publish twelve moments, collects eleven of them, and pages through the list. It then uncollects
 * moments through a row's popup in three cases (moment deleted, server down, normal). Finally it
 * collects the last moment and posts the "flashPyq" event, expecting a reload. The other test
 * checks that every page of 23 collected moments loads as the list is scrolled. Each test signs up
 * its own users because the server's data outlives a test.
 */
package com.dralero.him.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dralero.him.AppTest;
import com.dralero.him.R;
import com.dralero.him.bean.PengYouQuanResponse;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The moments I collected, paged; uncollecting one; the list follows "flashPyq".
 */
public class MyCollectionJobsTest extends AppTest {

    /** The ids of a user's moments by their content. */
    private static Map<String, String> cardIds(String uid) throws Exception {
        // Keyed by content, so two moments with the same content would keep only the last cid;
        // every test here gives each moment distinct content.
        Map<String, String> ids = new HashMap<>();
        for (JsonElement c : json(post("Api/live/myCard", "uid", uid)).getAsJsonArray("data")) {
            ids.put(c.getAsJsonObject().get("content").getAsString(), c.getAsJsonObject().get("cid").getAsString());
        }
        return ids;
    }

    private static List<String> shown(RecyclerView list) {
        List<String> cids = new ArrayList<>();
        // Each adapter row is cast to DataBean, so a row of any other type fails the test with a
        // ClassCastException.
        for (Object o : rows(list)) cids.add(((PengYouQuanResponse.DataBean) o).getCid());
        return cids;
    }

    /** Uncollects the moment shown with this content through its row's "more" popup. */
    private static void uncollect(RecyclerView list, String content) {
        // Scrolling to the top and idling the main looper lets the first rows bind before the
        // search, which checks only the children currently attached.
        list.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_content);
            if (t != null && content.equals(t.getText().toString())) {
                // Opens the row's "more" popup and presses its uncollect entry; only the first
                // attached row with this content is used.
                more(list.getChildAt(i), R.id.dialog_shouchang);
                return;
            }
        }
        // Fails with the content as its message when no attached row shows it.
        throw new AssertionError(content);
    }

    @Test
    public void collectedPagedUncollectAndRefresh() throws Exception {
        String author = SERVER.addUser("13900120031", "nina", "pw");
        String me = signIn("13900120032", "otto", "pw");
        // Twelve moments, with contents 动态0 to 动态11.
        for (int i = 0; i < 12; i++) post("api/live/publishCard", "uid", author, "content", "动态" + i);
        Map<String, String> cids = cardIds(author);
        // Moments 0 to 10 are collected; 动态11 is held back for the refresh check at the end.
        for (int i = 0; i < 11; i++) post("Api/live/collections", "uid", me, "type", "2", "flag", "1", "oid", cids.get("动态" + i));

        MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView list = list(collection);
        // The first page shows ten of the eleven collected moments; scrolling to the last row
        // loads the eleventh.
        waitForRows(list, 10);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitForRows(list, 11);

        // a moment that its author deleted meanwhile: the server's refusal is shown
        post("Api/live/delCard", "uid", author, "card_id", cids.get("动态10"));
        uncollect(list, "动态10");
        waitForToast("动态不存在");

        // an uncollect that fails ends its loading
        SERVER.down(true);
        uncollect(list, "动态9");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("503"));
        assertTrue(showsContent(collection));
        SERVER.down(false);

        // After this succeeds the test expects nine rows: eleven minus the uncollected 动态9 and the
        // deleted 动态10.
        uncollect(list, "动态9");
        waitForRows(list, 9);
        assertFalse(shown(list).contains(cids.get("动态9")));

        // The new collection appears only after the "flashPyq" event reloads the list: ten rows,
        // with the newest collected moment at position 0.
        post("Api/live/collections", "uid", me, "type", "2", "flag", "1", "oid", cids.get("动态11"));
        EventBus.getDefault().post("", "flashPyq");
        waitForRows(list, 10);
        assertEquals(cids.get("动态11"), shown(list).get(0));
    }

    @Test
    public void everyPageLoads() throws Exception {
        String author = SERVER.addUser("13900120033", "pia", "pw");
        String me = signIn("13900120034", "rex", "pw");
        // Twenty-three collected moments take more than two pages, so scrollUntil must load each
        // later page in turn.
        for (int i = 0; i < 23; i++) post("api/live/publishCard", "uid", author, "content", "卡" + i);
        for (String cid : cardIds(author).values()) post("Api/live/collections", "uid", me, "type", "2", "flag", "1", "oid", cid);
        MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        scrollUntil(list(collection), 23);
    }
}
