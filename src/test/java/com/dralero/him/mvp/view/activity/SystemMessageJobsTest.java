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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralero.him.AppTest;
import com.dralero.him.R;
import com.dralero.him.bean.SystemMessageResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.concurrent.Callable;

/**
 * Job 25: system messages, paged; a message's page in the WebView; deleting one.
 */
public class SystemMessageJobsTest extends AppTest {

    private static void waitForCount(final RecyclerView list, final int count) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((BaseQuickAdapter) list.getAdapter()).getData().size() == count;
            }
        });
    }

    private static View rowTitled(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.productNum);
            if (t != null && title.equals(t.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError(title);
    }

    private static void delete(RecyclerView list, String title) {
        click(rowTitled(list, title).findViewById(R.id.del));
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
    }

    @Test
    public void listPagedAndDetailPage() {
        String uid = signIn(SERVER.addUser("13900120021", "leo", "pw"), "leo");
        for (int i = 0; i < 11; i++) SERVER.addSystemMessage(uid, "通知" + i, "<p>内容" + i + "</p>");
        SystemMessageActivity messages = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        waitForCount(list, 10);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitForCount(list, 11);

        SystemMessageResponse.DataBean first = (SystemMessageResponse.DataBean) ((BaseQuickAdapter) list.getAdapter()).getData().get(0);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        click(rowTitled(list, first.getTitle()));
        Intent intent = nextStarted(messages);
        assertEquals(SystemMessageDetailActivity.class.getName(), intent.getComponent().getClassName());
        final SystemMessageDetailActivity detail = Robolectric.buildActivity(SystemMessageDetailActivity.class, intent).setup().get();
        final TextView title = detail.findViewById(R.id.title);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return title.getText().length() > 0;
            }
        });
        assertEquals(first.getTitle(), title.getText().toString());
        String n = first.getTitle().substring(2);
        assertEquals("<p>内容" + n + "</p>", shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadData().data);

        Robolectric.buildActivity(SystemMessageDetailActivity.class, new Intent().putExtra("nid", "no-such")).setup();
        waitForToast("消息不存在");
    }

    @Test
    public void deleteOne() throws Exception {
        String uid = signIn(SERVER.addUser("13900120022", "mia", "pw"), "mia");
        SERVER.addSystemMessage(uid, "甲", "<p>a</p>");
        SERVER.addSystemMessage(uid, "乙", "<p>b</p>");
        SystemMessageActivity messages = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        waitForCount(list, 2);
        String nid = null;
        for (Object o : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            if ("乙".equals(((SystemMessageResponse.DataBean) o).getTitle())) nid = ((SystemMessageResponse.DataBean) o).getNid();
        }
        post("api/Live/sysMsgDel", "uid", uid, "nid", nid);
        delete(list, "乙");
        waitForToast("消息不存在");

        delete(list, "甲");
        waitForToast("删除成功！");
        waitForCount(list, 0);
    }

    @Test
    public void everyPageAndADeleteAfterPageTwoReloads() {
        String uid = signIn(SERVER.addUser("13900120023", "ned", "pw"), "ned");
        for (int i = 0; i < 23; i++) SERVER.addSystemMessage(uid, "通告" + i, "<p>" + i + "</p>");
        SystemMessageActivity messages = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        scrollUntil(list, 23);

        String first = ((SystemMessageResponse.DataBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(0)).getTitle();
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        delete(list, first);
        waitForToast("删除成功！");
        scrollUntil(list, 22);
        HashSet<String> titles = new HashSet<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) titles.add(((SystemMessageResponse.DataBean) o).getTitle());
        assertEquals(22, titles.size());
        assertFalse(titles.contains(first));
    }
}
