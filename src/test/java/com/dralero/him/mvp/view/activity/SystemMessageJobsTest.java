/*
 * Tests the system-message screen against the test server. The first test pages through 23 seeded
 * messages and opens the first one, checking the title and raw HTML shown by the detail screen. It
 * then opens the detail for an unknown id and expects a toast, and finally deletes the first
 * message and expects a reloaded list without it. The second test removes a message on the server
 * behind the screen, so the screen's own delete of it fails, then deletes the other one. rowTitled
 * and delete find a row by the text of its productNum view, press its del button and confirm the
 * dialog.
 */
package com.dralero.him.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dralero.him.AppTest;
import com.dralero.him.R;
import com.dralero.him.bean.SystemMessageResponse;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashSet;

/**
 * System messages, paged; a message's page in the WebView; deleting one.
 */
public class SystemMessageJobsTest extends AppTest {

    /**
     * Only the list's attached children are searched, so the row must be laid out on screen when
     * this is called.
     */
    private static View rowTitled(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.productNum);
            if (t != null && title.equals(t.getText().toString())) return list.getChildAt(i);
        }
        // A title with no shown row fails the test, with the title as the message.
        throw new AssertionError(title);
    }

    private static void delete(RecyclerView list, String title) {
        click(rowTitled(list, title).findViewById(R.id.del));
        confirmDialog(null);
    }

    @Test
    public void everyPageDetailPageAndADeleteAfterPageTwoReloads() {
        String uid = signIn("13900120021", "leo", "pw");
        // Each body carries "%" and "#" so the detail check can tell whether it was decoded.
        for (int i = 0; i < 23; i++) SERVER.addSystemMessage(uid, "通知" + i, "<p>内容" + i + " 100%#</p>");
        SystemMessageActivity messages = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        RecyclerView list = list(messages);
        // Scrolls until all 23 rows are loaded, so every page has been fetched before anything is
        // opened or deleted.
        scrollUntil(list, 23);

        SystemMessageResponse.DataBean first = (SystemMessageResponse.DataBean) rows(list).get(0);
        // After scrolling to the end, the first row may no longer be attached. Scrolling back and
        // idling the main looper lays it out again so rowTitled can find it.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        click(rowTitled(list, first.getTitle()));
        Intent intent = nextStarted(messages);
        assertEquals(SystemMessageDetailActivity.class.getName(), className(intent));
        SystemMessageDetailActivity detail = Robolectric.buildActivity(SystemMessageDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.title);
        waitFor(() -> title.getText().length() > 0);
        assertEquals(first.getTitle(), title.getText().toString());
        // Drops the two-character prefix "通知" to get the index, e.g. "通知7" gives "7", which
        // rebuilds the body seeded for that title.
        String n = first.getTitle().substring(2);
        // The page is given as it is, not read as URL-encoded, where "%" and "#" would cut it.
        assertEquals("<p>内容" + n + " 100%#</p>", shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);

        // An id the server does not know must end in the "消息不存在" toast rather than an empty page.
        Robolectric.buildActivity(SystemMessageDetailActivity.class, new Intent().putExtra("nid", "no-such")).setup();
        waitForToast("消息不存在");

        delete(list, first.getTitle());
        waitForToast("删除成功！");
        // The delete comes after all pages are loaded, so the list must reload to 22 rows.
        scrollUntil(list, 22);
        HashSet<String> titles = new HashSet<>();
        for (Object o : rows(list)) titles.add(((SystemMessageResponse.DataBean) o).getTitle());
        // Counting distinct titles catches a reload that appends rows again instead of replacing
        // them: duplicates would shrink the set below 22.
        assertEquals(22, titles.size());
        assertFalse(titles.contains(first.getTitle()));
    }

    @Test
    public void deleteOne() throws Exception {
        String uid = signIn("13900120022", "mia", "pw");
        SERVER.addSystemMessage(uid, "甲", "<p>a</p>");
        SERVER.addSystemMessage(uid, "乙", "<p>b</p>");
        SystemMessageActivity messages = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        RecyclerView list = list(messages);
        waitForRows(list, 2);
        String nid = null;
        for (Object o : rows(list)) {
            if ("乙".equals(((SystemMessageResponse.DataBean) o).getTitle())) nid = ((SystemMessageResponse.DataBean) o).getNid();
        }
        // Deletes 乙 directly on the server while its row is still shown, so the screen's delete of
        // it reaches a message that is gone.
        post("api/Live/sysMsgDel", "uid", uid, "nid", nid);
        delete(list, "乙");
        waitForToast("消息不存在");

        delete(list, "甲");
        waitForToast("删除成功！");
        // Deleting the last remaining message must leave the list with no rows.
        waitForRows(list, 0);
    }
}
