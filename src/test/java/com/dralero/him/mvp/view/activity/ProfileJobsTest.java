/*
 * Checks the profile and settings screens against the test server. The screens cover user info
 * (nickname, signature, avatar upload), settings (shop visibility, message notification, music
 * volume, links to phone and password changes) and phone change by SMS code and password. They
 * also cover password change with sign-out, cache clearing and the about-us web pages. Refusals
 * the app makes locally are read from the latest toast at once. Refusals that need a server reply
 * are awaited with waitForToast.
 */
package com.dralero.him.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.dralero.him.AppTest;
import com.dralero.him.R;
import com.dralero.him.orm.UserBean;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.sincerly.common_util_lib.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/**
 * User info, settings, change phone and password, clear cache, about us.
 */
public class ProfileJobsTest extends AppTest {

    /**
     * Presses the screen's submit button; the four-argument submit types text into a field and
     * then presses another view.
     */
    private static void submit(Activity activity) {
        click(activity.findViewById(R.id.submit));
    }

    @Test
    public void userInfoShowsAndChangesNameSignatureAndAvatar() throws Exception {
        String uid = signIn("13900130001", "una", "pw");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitFor(() -> "una".equals(text(info, R.id.et_nickname)));

        // A nickname of only a space is refused like an empty one, before any request.
        submit(info, R.id.et_nickname, " ", R.id.rightTitle);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

        // The avatar click starts a photo picker, which the test answers with a temp file under
        // EXTRA_SELECTED_PHOTOS. The upload must succeed, and the server's user info must then
        // hold an "upload/" path.
        click(info.findViewById(R.id.userLogo));
        Intent picker = shadowOf(info).getNextStartedActivity();
        File photo = File.createTempFile("avatar", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "EXTRA_SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        waitForToast("头像修改成功");
        assertTrue(post("api/live/getuserinfo", "uid", uid).contains("upload/"));

        // Both fields are sent in one save, after which the screen finishes and the server holds
        // the new nickname and signature.
        type(info, R.id.et_nickname, "小乌");
        submit(info, R.id.et_introduce, "今天也好", R.id.rightTitle);
        waitFor(info::isFinishing);
        String user = post("api/live/getuserinfo", "uid", uid);
        assertTrue(user.contains("\"username\":\"小乌\"") && user.contains("\"introduce\":\"今天也好\""));
    }

    @Test
    public void settingsKeepNotificationVolumeAndShopVisibility() throws Exception {
        // A locally saved user whose uid the server does not know makes the settings screen show
        // the server's "user does not exist" toast.
        UserBean stranger = new UserBean();
        stranger.uid = "no-such-user";
        stranger.save();
        Robolectric.buildActivity(SettingActivity.class).setup();
        waitForToast("用户不存在");

        String uid = signIn("13900130002", "sam", "pw");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The switch under the audioOpen id is the shop-visibility switch: it shows once loaded
        // and starts open. Turning it off must make the server's shopflag report flag "2".
        EaseSwitchButton shop = settings.findViewById(R.id.audioOpen);
        waitFor(() -> shop.getVisibility() == View.VISIBLE);
        assertTrue(shop.isSwitchOpen());
        click(shop);
        waitFor(() -> !shop.isSwitchOpen());
        assertTrue(post("api/Live/shopflag", "uid", uid).contains("\"flag\":\"2\""));

        EaseSwitchButton message = settings.findViewById(R.id.message);
        // The message switch mirrors the stored notification setting, and a click flips both at
        // once, with no wait.
        boolean before = DemoHelper.getInstance().getModel().getSettingMsgNotification();
        assertEquals(before, message.isSwitchOpen());
        click(message);
        assertEquals(!before, DemoHelper.getInstance().getModel().getSettingMsgNotification());
        assertEquals(!before, message.isSwitchOpen());

        // The seek bar's maximum is the music stream's maximum. A volume-changed broadcast moves
        // the bar to the new volume (3), and a user drag to 5 sets the stream volume to 5.
        AudioManager audio = settings.getSystemService(AudioManager.class);
        SeekBar bar = settings.findViewById(R.id.seekbar);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        settings.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        waitFor(() -> bar.getProgress() == 3);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 5, true);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Each entry starts its own screen; nextStarted takes the next started intent, so the two
        // checks must run in this order.
        click(settings.findViewById(R.id.udpatePhone));
        assertEquals(ModifyPhoneActivity.class.getName(), className(nextStarted(settings)));
        click(settings.findViewById(R.id.udpatePwd));
        assertEquals(ModifyPwdActivity.class.getName(), className(nextStarted(settings)));
    }

    @Test
    public void phoneChangesWithSmsCodeAndCurrentPassword() throws Exception {
        signIn("13900130003", "pat", "pw");
        ModifyPhoneActivity modify = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
        // Asking for a code with no phone is refused locally.
        click(modify.findViewById(R.id.tv_getcode));
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        String phone = "13900130004";
        submit(modify, R.id.et_phone, phone, R.id.tv_getcode);
        waitForToast("验证码已发送");
        // The test reads the code the server sent to the new phone and pairs it first with a wrong
        // password, which the server refuses.
        type(modify, R.id.et_code, SERVER.smsCode(phone));
        type(modify, R.id.et_pwd, "wrong");
        submit(modify);
        waitForToast("密码错误");

        type(modify, R.id.et_pwd, "pw");
        submit(modify);
        waitFor(modify::isFinishing);
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        // Once the screen finishes, the new phone signs in with the old password, and status 0 is
        // what a successful login returns here.
        assertTrue(post("Api/login/login", "username", phone, "password", "pw").contains("\"status\":0"));
    }

    @Test
    public void passwordChangeSignsOutEverywhere() throws Exception {
        signIn("13900130005", "pia", "old");
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        // The mismatched repeat is caught locally, so its toast is read at once. With matching
        // passwords the wrong old one reaches the server and is refused.
        type(modify, R.id.et_pwd_old, "bad");
        type(modify, R.id.et_pwd, "new1");
        type(modify, R.id.et_pwd_again, "new2");
        submit(modify);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.et_pwd_again, "new1");
        submit(modify);
        waitForToast("原密码错误");

        type(modify, R.id.et_pwd_old, "old");
        submit(modify);
        // A successful change opens the login screen and clears the stored login uid to an empty
        // string. The new password then works on the server.
        assertEquals(LoginActivity.class.getName(), className(nextStarted(modify)));
        assertEquals("", SharedPreferencesUtils.getLoginUid(modify));
        assertTrue(post("Api/login/login", "username", "13900130005", "password", "new1").contains("\"status\":0"));
    }

    @Test
    public void clearCacheEmptiesTheCacheFolderAndAboutUsOpensItsPages() throws Exception {
        // One file sits in a subfolder and one directly in the cache folder. After clearing, the
        // cache folder must have no entries at all, so subfolders are removed too.
        ClearCacheActivity cache = Robolectric.buildActivity(ClearCacheActivity.class).setup().get();
        File folder = new File(cache.getCacheDir(), "images");
        folder.mkdirs();
        Files.write(new File(folder, "a.jpg").toPath(), new byte[3072]);
        Files.write(new File(cache.getCacheDir(), "b.jpg").toPath(), new byte[3072]);
        click(cache.findViewById(R.id.clearImage));
        assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, cache.getCacheDir().list().length);

        // The first about-us entry opens the web page screen. Its title, and the HTML it loads
        // with a base URL, must both contain the platform-introduction heading.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        click(about.findViewById(R.id.jieshao1));
        Intent page = nextStarted(about);
        assertEquals(BaseWebViewActivity.class.getName(), className(page));
        BaseWebViewActivity web = Robolectric.buildActivity(BaseWebViewActivity.class, page).setup().get();
        assertEquals("平台介绍", text(web, R.id.title_center));
        WebView view = web.findViewById(R.id.webView);
        waitFor(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("平台介绍"));

        // A page type the server does not have ends in the "page does not exist" toast.
        Robolectric.buildActivity(BaseWebViewActivity.class, new Intent().putExtra("type", "5")).setup();
        waitForToast("页面不存在");
    }
}
