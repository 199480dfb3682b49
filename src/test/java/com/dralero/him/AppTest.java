package com.dralero.him;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralero.him.orm.UserBean;
import com.sincerly.common_util_lib.SharedPreferencesUtils;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.HimServer;

/**
 * The jobs' tests run the real screens on Robolectric against the server stand-in, which the app
 * reaches through the him.base.url setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final HimServer SERVER = HimServer.start();

    static {
        System.setProperty("him.base.url", SERVER.url());
    }

    @After
    public void resetARouter() {
        ARouter.getInstance().destroy();
    }

    /** Signs the user in as the app keeps it: the stored user row and the login uid. */
    protected static String signIn(String uid, String name) {
        UserBean user = new UserBean();
        user.uid = uid;
        user.username = name;
        user.save();
        SharedPreferencesUtils.saveLoginUid(RuntimeEnvironment.getApplication(), uid);
        return uid;
    }

    /** Runs the main looper, where replies arrive, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached");
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Scrolls the list to its end, where its footer asks for the next page, until it holds count rows. */
    protected static void scrollUntil(RecyclerView list, int count) {
        waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == count;
        });
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the screen that the activity starts next. */
    protected static Intent nextStarted(final Activity activity) {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertNotNull(next[0]);
        return next[0];
    }

    /** Sends a form to the server stand-in as another client would. */
    protected static String post(String path, String... keysAndValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keysAndValues.length; i += 2) form.add(keysAndValues[i], keysAndValues[i + 1]);
        Request request = new Request.Builder().url(SERVER.url() + path).post(form.build()).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** A broadcast as the push service sends it: its action, the app's category, the extras. */
    protected static void push(String action, String extras) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action).addCategory(app.getPackageName());
        intent.putExtra("cn.jpush.android.TITLE", "title");
        intent.putExtra("cn.jpush.android.MESSAGE", "message");
        intent.putExtra("cn.jpush.android.EXTRA", extras);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
