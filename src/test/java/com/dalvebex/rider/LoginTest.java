/*
 * Drives LoginActivity through Robolectric to check a successful sign-in, the local input checks,
 * the messages from a refusing or unreachable server, the password eye toggle and the two links.
 * Each case builds its own activity. Stored values are read back through Sputil, and an empty
 * SP_token is taken as the sign that no login took effect.
 */
package com.dalvebex.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalvebex.rider.activity.ForgetPwdActivity;
import com.dalvebex.rider.activity.LoginActivity;
import com.dalvebex.rider.activity.RegisterActivity;
import com.dalvebex.rider.utils.Sputil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends RiderTest {

    /**
     * Builds a LoginActivity and runs it through setup, fills both fields, then clicks the login
     * button once. The activity is returned so callers can inspect toasts, started intents and
     * finishing state afterwards.
     */
    private LoginActivity login(String phone, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText(pwd);
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    /** Job 3: a right password stores the profile and token, opens MainActivity, closes login. */
    @Test
    public void loginStoresProfileAndOpensMain() {
        // This phone and password pair is expected to be accepted. The reply arrives
        // asynchronously, so the next screen's intent is awaited rather than read at once.
        LoginActivity login = login("13800000001", "123456");
        assertEquals(MainActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        // Only non-emptiness is checked because the token's value comes from the login reply.
        assertFalse(Sputil.getValue("SP_token").isEmpty());
        assertEquals("张伟", Sputil.getValue("SP_name"));
        assertEquals("13800000001", Sputil.getValue("SP_mobile"));
        assertEquals("1", Sputil.getValue("SP_verify"));
        assertEquals("1", Sputil.getValue("SP_status"));
    }

    /** Job 3: empty phone, bad format and empty password toast at once and send nothing. */
    @Test
    public void inputChecksToastWithoutRequest() {
        // Each row holds phone, password and expected toast. The second phone fails only because
        // its second digit is 2, and a two-space password still counts as empty.
        String[][] cases = {{"", "123456", "请输入手机号"}, {"12800000001", "123456", "请输入格式正确的手机号"},
            {"13800000001", "  ", "请输入密码"}};
        for (String[] c : cases) {
            LoginActivity login = login(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // No started intent and no finishing show that the checks stopped the flow before it
            // could move on.
            assertNull(shadowOf(login).getNextStartedActivity());
            assertFalse(login.isFinishing());
            // Clears the toast record so the next row cannot be satisfied by this row's toast.
            ShadowToast.reset();
        }
        // After all three rejected attempts, nothing has been stored.
        assertEquals("", Sputil.getValue("SP_token"));
    }

    /** Job 3: a refused login shows the server's message, a down server 网络错误; both stay on the screen. */
    @Test
    public void wrongPasswordShowsServerMessage() {
        // A known phone with a wrong password. The refusal text comes back asynchronously, hence
        // awaitToast.
        LoginActivity login = login("13800000001", "654321");
        awaitToast("密码错误");
        // The same activity's login button is clicked again, inside whileDown.
        whileDown(login, () -> login.findViewById(R.id.tv_login).performClick());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals("", Sputil.getValue("SP_token"));
    }

    /** Job 3: the eye icon toggles the password between hidden and shown. */
    @Test
    public void eyeTogglesPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText pwd = login.findViewById(R.id.edit_pwd);
        ImageView eye = login.findViewById(R.id.img_eye);
        // The first click switches the field to plain text with the hidepwd icon, and the second
        // click restores the masked field with the showpwd icon.
        eye.performClick();
        assertSame(HideReturnsTransformationMethod.getInstance(), pwd.getTransformationMethod());
        assertEquals(R.mipmap.ic_login_hidepwd, shadowOf(eye.getDrawable()).getCreatedFromResId());
        eye.performClick();
        assertSame(PasswordTransformationMethod.getInstance(), pwd.getTransformationMethod());
        assertEquals(R.mipmap.ic_login_showpwd, shadowOf(eye.getDrawable()).getCreatedFromResId());
    }

    /** Job 3: the links open the register screen and the password reset screen. */
    @Test
    public void linksOpenRegisterAndForget() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Both links are clicked on one activity. Each getNextStartedActivity call takes one
        // intent off the queue, so the second read sees the reset screen, not the register screen
        // again.
        login.findViewById(R.id.tv_register).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        login.findViewById(R.id.tv_forget).performClick();
        next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPwdActivity.class.getName(), next.getComponent().getClassName());
        // The "from" extra tells the reset screen that it was reached from login.
        assertEquals("forget", next.getStringExtra("from"));
    }
}
