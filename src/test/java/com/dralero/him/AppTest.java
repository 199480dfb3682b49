package com.dralero.him;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralero.him.orm.UserBean;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sincerly.common_util_lib.SharedPreferencesUtils;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import server.HimServer;

/**
 * The tests run the real screens on Robolectric against the server stand-in, which the app
 * reaches through the him.base.url setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final HimServer SERVER = HimServer.start();

    static {
        // This is set in the static block so it is in place before the first screen is built in
        // any subclass. Setting it inside a test would be too late for anything that reads it
        // earlier.
        System.setProperty("him.base.url", SERVER.url());
    }

    /**
     * Runs after every test, including failed ones. A test that stopped while the server was down
     * would otherwise leave the next test without a server. ARouter is torn down so each test
     * starts it afresh.
     */
    @After
    public void resetARouter() {
        ARouter.getInstance().destroy();
        SERVER.down(false);
    }

    /** A new user, signed in as the app keeps it: the stored user row and the login uid. */
    protected static String signIn(String phone, String name, String password) {
        // The local user row and the stored login uid both carry the uid the server issued.
        // Screens that read either one then agree with the server.
        UserBean user = new UserBean();
        user.uid = SERVER.addUser(phone, name, password);
        user.username = name;
        user.save();
        SharedPreferencesUtils.saveLoginUid(RuntimeEnvironment.getApplication(), user.uid);
        return user.uid;
    }

    /** Runs the main looper, where replies arrive, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) {
        try {
            // 500 rounds with a 10 ms sleep each come to about five seconds, plus looper work,
            // before the test fails. The sleep gives background requests time to post their
            // replies to the main looper.
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // Exceptions from the condition become assertion failures. An AssertionError thrown
            // inside the condition is not an Exception, so it passes through unchanged.
            throw new AssertionError(e);
        }
        fail("condition not reached");
    }

    /** Whether the screen's status view shows its content again, not its loading view. */
    protected static boolean showsContent(Activity screen) {
        // Child 0 of the status view is taken as its content view, so this depends on that child
        // order.
        return ((ViewGroup) screen.findViewById(R.id.multipleStatusView)).getChildAt(0).getVisibility() == View.VISIBLE;
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Scrolls the list to its end, where its footer asks for the next page, until it holds count rows. */
    protected static void scrollUntil(RecyclerView list, int count) {
        waitFor(() -> {
            // This scrolls to the last adapter position, the footer, so the footer binds and asks
            // for a page. It repeats every round because each page moves the end further. On an
            // empty adapter the position is -1.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return rows(list).size() == count;
        });
    }

    protected static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    /** The items of a list, without its header and footer. */
    protected static List<?> rows(RecyclerView list) {
        // getData holds only the items, so the counts here never include header or footer.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    protected static List<?> rows(Activity screen) {
        return rows(list(screen));
    }

    protected static void waitForRows(RecyclerView list, int count) {
        waitFor(() -> rows(list).size() == count);
    }

    /** The view at an adapter position (a header counts), laid out as on a screen. */
    protected static View row(RecyclerView list, int position) {
        // Without a measure and layout pass the RecyclerView binds no holders, and the lookup
        // returns null. 1080 by 4000 px binds several rows. A position beyond the bound rows still
        // gives null, and so a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static View row(Activity screen, int position) {
        return row(list(screen), position);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Types the text into the field and presses the button. */
    protected static void submit(Activity screen, int field, String text, int button) {
        type(screen, field, text);
        click(screen.findViewById(button));
    }

    protected static void click(View view) {
        view.performClick();
        // Runs what the click posted, so the next assertion sees its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the open dialog's input, if given, and presses its OK button. */
    protected static void confirmDialog(String input) {
        // The latest dialog must be a MaterialDialog. A null input leaves the input field alone,
        // for dialogs that ask only for confirmation.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        if (input != null) dialog.getInputEditText().setText(input);
        click(dialog.getActionButton(DialogAction.POSITIVE));
    }

    /**
     * Clicks one entry of a moment's "more" menu, then closes the menu, which some entries leave
     * open: a menu left showing is laid out again when a late reply reaches its screen, even while
     * the next test starts.
     */
    protected static void more(View row, int id) {
        click(row.findViewById(R.id.iv_activity_peng_you_quan_item_more));
        // The latest popup window is the menu the click just opened.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(menu.getContentView().findViewById(id));
        menu.dismiss();
    }

    /** Shows the main screen's tab behind the button and returns its fragment. */
    protected static <T extends Fragment> T showTab(MainActivity main, int button, Class<T> type) {
        click(main.findViewById(button));
        // The first fragment of the requested type wins. If none is attached, the test fails with
        // the type as its message.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(tab)) return type.cast(tab);
        }
        throw new AssertionError(type);
    }

    /** Waits for the screen that the activity starts next. */
    protected static Intent nextStarted(Activity activity) {
        // A one-slot array, because the lambda can only capture effectively final locals.
        // getNextStartedActivity hands each intent out once, so the intent must be kept when it is
        // first seen.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            next[0] = shadowOf(activity).getNextStartedActivity();
            return next[0] != null;
        });
        assertNotNull(next[0]);
        return next[0];
    }

    protected static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Checks the photos (by file name) in the picker that the activity started, back to the activity. */
    protected static void pick(Activity activity, String... names) {
        Intent intent = nextStarted(activity);
        assertEquals(BGAPhotoPickerActivity.class.getName(), className(intent));
        // The picker is built from the very intent the activity sent, so it sees the same extras.
        BGAPhotoPickerActivity picker = Robolectric.buildActivity(BGAPhotoPickerActivity.class, intent).setup().get();
        // Child 0 of the picker's root is treated as the confirm button and child 1 as the photo
        // list.
        LinearLayout root = (LinearLayout) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView photos = (ListView) root.getChildAt(1);
        for (String name : names) {
            for (int i = 0; i < photos.getCount(); i++) {
                // Matching on "/" plus the name stops "a.png" from matching "ba.png". Every path
                // that matches is checked, and a name that matches nothing is passed over without
                // error.
                if (((String) photos.getItemAtPosition(i)).endsWith("/" + name)) photos.setItemChecked(i, true);
            }
        }
        click(root.getChildAt(0));
        // The picker's result is handed back by hand, as onActivityResult would receive it.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static JsonObject json(String reply) {
        return new JsonParser().parse(reply).getAsJsonObject();
    }

    /** Sends a form to the server stand-in as another client would. */
    protected static String post(String path, String... keysAndValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Keys and values come in pairs. An odd count throws ArrayIndexOutOfBoundsException on the
        // last key.
        for (int i = 0; i < keysAndValues.length; i += 2) form.add(keysAndValues[i], keysAndValues[i + 1]);
        Request request = new Request.Builder().url(SERVER.url() + path).post(form.build()).build();
        // A synchronous call on the test thread, outside the app and its looper.
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** a asks b, b accepts: friends on the server. */
    protected static void befriend(String a, String b) throws Exception {
        post("Api/live/applyFriend", "uid", a, "fuid", b, "acontent", "hi", "fuid_beiz", "");
        // This takes the first request in b's list, so b must have no other pending request.
        String fid = json(post("Api/live/getApplyFriend", "uid", b)).getAsJsonArray("data")
                .get(0).getAsJsonObject().get("fid").getAsString();
        post("Api/live/agreefriend", "uid", b, "f_id", fid, "remarks", "");
    }

    /** The user's approved shop, as the shop application, its two images and the review leave it. */
    protected static String shopOf(String uid, String name, String lat, String lng) throws Exception {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid).addFormDataPart("shopname", name).addFormDataPart("desc", name + "的签名")
                .addFormDataPart("lat", lat).addFormDataPart("lng", lng);
        for (String part : new String[]{"icon1", "icon2", "background_pic", "icon0"}) {
            // Each upload carries a one-byte PNG body. Only the part names and their presence are
            // sent with any meaning.
            form.addFormDataPart(part, part + ".png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1}));
        }
        new OkHttpClient().newCall(new Request.Builder().url(SERVER.url() + "Api/live/examineShop").post(form.build()).build()).execute();
        MultipartBody pics = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("uid", uid)
                .addFormDataPart("icon0", "p.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{2}))
                .addFormDataPart("icon1", "q.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{3})).build();
        new OkHttpClient().newCall(new Request.Builder().url(SERVER.url() + "api/Live/shoppic").post(pics).build()).execute();
        SERVER.approveShop(uid);
        return userInfo(uid).get("shop_id").getAsString();
    }

    /** The user as the server holds it. */
    protected static JsonObject userInfo(String uid) throws Exception {
        return json(post("api/live/getuserinfo", "uid", uid)).getAsJsonObject("data");
    }

    /** A broadcast as the push service sends it: its action, the app's category, the extras. */
    protected static void push(String action, String extras) {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast carries the push action with the app's package as its category.
        Intent intent = new Intent(action).addCategory(app.getPackageName());
        intent.putExtra("cn.jpush.android.TITLE", "title");
        intent.putExtra("cn.jpush.android.MESSAGE", "message");
        // Extras is a JSON string. Its "type" field picks what the receiver does, as PushJobsTest
        // shows.
        intent.putExtra("cn.jpush.android.EXTRA", extras);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
