/*
 * Checks the account screens end to end against SERVER. WelcomeActivity opens login or main
 * depending on whether a login uid is stored. LoginActivity leaves the signed-in uid in both the
 * local database and the preferences. RegisterActivity needs the SMS code SERVER issued, and
 * ForgetPasswordActivityActivity replaces a password using the same kind of code. Helpers fill in
 * the fields and press the buttons. Outcomes are read from toasts, the next started activity and
 * the stored uid.
 */
package com.dralero.him.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dralero.him.AppTest;
import com.dralero.him.MainActivity;
import com.dralero.him.R;
import com.dralero.him.mvp.presenter.LoginPresenter;
import com.dralero.him.orm.DBUtils;
import com.dralero.him.orm.QunZu;
import com.sincerly.common_util_lib.SharedPreferencesUtils;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The start, login, register with an SMS code, and a forgotten password.
 */
public class AccountJobsTest extends AppTest {

    /**
     * Fills in the account field first, then submit types the password and clicks login. The
     * screen is returned so callers can wait for its toast or its next started activity.
     */
    private static LoginActivity login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.account, phone);
        submit(login, R.id.password, password, R.id.login);
        return login;
    }

    @Test
    public void startWithoutUserOpensLogin() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), className(nextStarted(welcome)));
    }

    @Test
    public void startWithStoredUserMirrorsGroupsThenOpensMain() throws Exception {
        String uid = signIn("13900000001", "bob", "pw");
        String friend = SERVER.addUser("13900000011", "ben", "pw");
        post("api/live/groupChat", "uid", uid, "fuids", friend, "title", "Team chat");
        // This group row exists only locally. After start, the single remaining row is the
        // server's "Team chat", so the local groups are replaced by the server's list rather than
        // merged with it.
        QunZu stale = new QunZu();
        stale.title = "gone";
        stale.save();

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        assertEquals(MainActivity.class.getName(), className(nextStarted(welcome)));
        List<QunZu> groups = DataSupport.findAll(QunZu.class);
        assertEquals(1, groups.size());
        assertEquals("Team chat", groups.get(0).title);
    }

    @Test
    public void loginStoresUserThenOpensMain() {
        String uid = SERVER.addUser("13900000002", "carol", "secret");
        LoginActivity login = login("13900000002", "secret");
        assertEquals(MainActivity.class.getName(), className(nextStarted(login)));
        // The uid is checked in both places a login leaves it: DBUtils and the login-uid
        // preference.
        assertEquals(uid, DBUtils.getUid());
        assertEquals(uid, SharedPreferencesUtils.getLoginUid(login));
    }

    @Test
    public void loginRefusals() {
        SERVER.addUser("13900000004", "dan", "right");
        LoginActivity wrong = login("13900000004", "wrong");
        waitForToast("密码错误");
        assertNull(shadowOf(wrong).getNextStartedActivity());
        // A refused login stores no user; getUid then gives an empty string, not null.
        assertEquals("", DBUtils.getUid());

        // An empty account is refused on the screen itself, so the toast is there right after the
        // click and needs no wait.
        login("", "right");
        assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedLoginsSayLoginFailedAndEndLoading() {
        SERVER.addUser("13900000006", "gus", "pw");
        // With SERVER down the request fails. The screen must show a toast starting with the
        // login-failure text and must also leave its loading view for the content.
        SERVER.down(true);
        LoginActivity login = login("13900000006", "pw");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登录失败："));
        assertTrue(showsContent(login));
        // Brought back up before the chat sign-in part, which is called directly on the presenter.
        SERVER.down(false);

        // The chat sign-in refuses (here: no account name): loading ends too.
        ((LoginPresenter) login.getPresenter()).loginToHuanXin(login, "", "pw");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登录失败：user name"));
        assertTrue(showsContent(login));
        // Neither failure starts the main screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerWithIssuedCodeThenLogin() {
        String phone = "13900000003";
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Asking for a code makes SERVER record one for this phone; smsCode reads it back later.
        submit(register, R.id.tel, phone, R.id.getCode);
        waitForToast("验证码已发送");
        type(register, R.id.account, "erin");
        type(register, R.id.password, "pw3");
        type(register, R.id.password2, "pw3");
        // The wrong code is refused through the server's reply, so the test waits for the toast,
        // and nothing is started.
        submit(register, R.id.code, "wrong", R.id.reg);
        waitForToast("验证码错误");
        assertNull(shadowOf(register).getNextStartedActivity());

        // The issued code registers the account and returns to login, and the new account then
        // signs in with pw3.
        submit(register, R.id.code, SERVER.smsCode(phone), R.id.reg);
        assertEquals(LoginActivity.class.getName(), className(nextStarted(register)));
        assertEquals(MainActivity.class.getName(), className(nextStarted(login(phone, "pw3"))));
    }

    @Test
    public void forgottenPasswordIsReplaced() {
        String phone = "13900000005";
        SERVER.addUser(phone, "fay", "old");
        ForgetPasswordActivityActivity forget = Robolectric.buildActivity(ForgetPasswordActivityActivity.class).setup().get();
        // Submitting with an empty phone is refused locally and at once.
        click(forget.findViewById(R.id.submit));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        submit(forget, R.id.email, phone, R.id.getCode);
        waitForToast("验证码已发送");
        type(forget, R.id.code, SERVER.smsCode(phone));
        type(forget, R.id.password, "new");
        // Mismatched passwords are caught before any request is sent, so this toast is checked
        // without waiting.
        submit(forget, R.id.confirmPasswrod, "other", R.id.submit);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        submit(forget, R.id.confirmPasswrod, "new", R.id.submit);
        // The screen finishes once the new password is accepted. Logging in with "new" then shows
        // that the server replaced "old".
        waitFor(forget::isFinishing);
        assertEquals(MainActivity.class.getName(), className(nextStarted(login(phone, "new"))));
    }
}
