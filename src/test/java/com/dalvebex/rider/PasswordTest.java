/*
 * Exercises ForgetPwdActivity in both of its modes against the test backend. Reached from the
 * login screen's forget link, it has the title 找回密码 and the phone is typed in. Reached from
 * InfoManagerActivity's password row, it has the title 修改密码 and the signed-in phone is filled in
 * and not focusable. setPassword runs a whole reset: request a code, wait for the countdown, read
 * the code the backend printed, fill in both passwords and submit. assertLogsIn then clears stored
 * user info and logs in again to prove the new password.
 */
package com.dalvebex.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvebex.rider.activity.ForgetPwdActivity;
import com.dalvebex.rider.activity.InfoManagerActivity;
import com.dalvebex.rider.activity.LoginActivity;
import com.dalvebex.rider.utils.Sputil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PasswordTest extends RiderTest {

    /**
     * The intent's extras choose the mode: the tests pass either the intent another screen started
     * or one with "from" set to "forget".
     */
    private static ForgetPwdActivity open(Intent intent) {
        return Robolectric.buildActivity(ForgetPwdActivity.class, intent).setup().get();
    }

    private static void setPassword(ForgetPwdActivity screen, String mobile, String pwd) {
        TextView send = screen.findViewById(R.id.tv_sendcode);
        send.performClick();
        // "60s" on the send button shows the code request went out and the countdown began, so the
        // code is read only after this.
        await(() -> "60s".equals(send.getText().toString()));
        // smsCode returns the last code printed for that mobile, so a second reset reads the newer
        // code, not the first one.
        type(screen, R.id.edit_code, smsCode(mobile));
        type(screen, R.id.edit_pwd, pwd);
        type(screen, R.id.edit_pwd_again, pwd);
        screen.findViewById(R.id.tv_commit).performClick();
        // A successful reset closes the screen, so finishing is the sign that the server accepted
        // it.
        await(screen::isFinishing);
    }

    private static void assertLogsIn(String mobile, String pwd) {
        // Clearing the stored user first keeps the login from relying on an earlier session.
        // SP_mobile is then set only by this login.
        Sputil.clearUserInfo();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText(pwd);
        login.findViewById(R.id.tv_login).performClick();
        awaitStarted(login);
        assertEquals(mobile, Sputil.getValue("SP_mobile"));
    }

    /** Job 5: a reset with the SMS code closes the screen and the new password logs in. */
    @Test
    public void resetWithCodeThenLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget).performClick();
        // Opens the screen from the exact intent the login screen started, so the mode comes from
        // the app's own extras.
        ForgetPwdActivity screen = open(shadowOf(login).getNextStartedActivity());
        assertEquals("找回密码", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        type(screen, R.id.edit_phone, "13800000002");
        setPassword(screen, "13800000002", "newpass1");
        assertLogsIn("13800000002", "newpass1");
    }

    /** Job 5: from the account screen, the signed-in rider's own phone gets the new password. */
    @Test
    public void changePasswordOfSignedInPhone() {
        signIn("13800000003");
        InfoManagerActivity info = Robolectric.buildActivity(InfoManagerActivity.class).setup().get();
        info.findViewById(R.id.re_pwd).performClick();
        ForgetPwdActivity screen = open(shadowOf(info).getNextStartedActivity());
        assertEquals("修改密码", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        EditText phone = screen.findViewById(R.id.edit_phone);
        assertEquals("13800000003", phone.getText().toString());
        assertFalse(phone.isFocusable());
        setPassword(screen, "13800000003", "newpass2");
        assertLogsIn("13800000003", "newpass2");
        // The second change from the same account screen sets 123456 again, the password signIn
        // types. The backend keeps state for the whole class, so later tests that sign in with
        // that phone depend on it.
        info.findViewById(R.id.re_pwd).performClick();
        setPassword(open(shadowOf(info).getNextStartedActivity()), "13800000003", "123456");
        assertLogsIn("13800000003", "123456");
    }

    /** Job 5: checks toast without a request; a wrong code shows the server's message, a down server 网络错误. */
    @Test
    public void checksAndWrongCode() {
        ForgetPwdActivity screen = open(new Intent().putExtra("from", "forget"));
        TextView send = screen.findViewById(R.id.tv_sendcode);
        // Both buttons check for an empty phone themselves and toast before any request is sent.
        expect(screen, R.id.tv_sendcode, "请输入手机号");
        expect(screen, R.id.tv_commit, "请输入手机号");
        type(screen, R.id.edit_phone, "12800000001");
        // A number starting with 12 leaves send unclickable, while commit still answers with the
        // format message.
        assertFalse(send.isClickable());
        expect(screen, R.id.tv_commit, "请输入格式正确的手机号");
        type(screen, R.id.edit_phone, "13800000001");
        assertTrue(send.isClickable());
        expect(screen, R.id.tv_commit, "请输入验证码");
        type(screen, R.id.edit_code, "000000");
        expect(screen, R.id.tv_commit, "请输入密码");
        type(screen, R.id.edit_pwd, "abc123");
        expect(screen, R.id.tv_commit, "请确认密码");
        type(screen, R.id.edit_pwd_again, "abc124");
        expect(screen, R.id.tv_commit, "请确认2次输入密码一致");
        // A confirmation padded with spaces counts as matching, so no toast comes before the
        // request and the server's answer follows.
        type(screen, R.id.edit_pwd_again, " abc123 ");
        expect(screen, R.id.tv_commit, null);
        awaitToast("验证码错误");
        // Send and commit are each tried with the server down. whileDown also checks that no 加载中
        // view is left behind.
        whileDown(screen, () -> send.performClick());
        whileDown(screen, () -> screen.findViewById(R.id.tv_commit).performClick());
        assertFalse(screen.isFinishing());
    }
}
