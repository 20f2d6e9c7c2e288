/*
 * Covers RegisterActivity against the test backend. It checks the full sign-up started from the
 * login screen, the enable rule for the SMS send button and its 60-second countdown, the
 * province-city picker filled from the server, and the input checks in the order the activity
 * makes them. A sign-up ends with the token, name and mobile in Sputil and both the login and
 * register screens finishing. The picker test reads the private field pro by reflection only to
 * learn when the city list has arrived. It then drives the province dialog and the city dialog one
 * after the other.
 */
package com.dalvebex.rider;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dalvebex.rider.activity.LoginActivity;
import com.dalvebex.rider.activity.RegisterActivity;
import com.dalvebex.rider.utils.Sputil;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class RegisterTest extends RiderTest {

    private static RegisterActivity open() {
        return Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    /** Job 4: a registered rider is stored, login closes and MainActivity opens. */
    @Test
    public void registerOpensMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Registration is reached from the login screen, so that screen's finishing can be checked
        // once the sign-up succeeds.
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(reg, R.id.edit_username, "新骑手");
        type(reg, R.id.edit_phone, "13900000011");
        TextView send = reg.findViewById(R.id.tv_sendcode);
        send.performClick();
        // Waits for the countdown to start before reading the code, so the backend has already
        // printed it.
        await(() -> "60s".equals(send.getText().toString()));
        type(reg, R.id.edit_code, smsCode("13900000011"));
        type(reg, R.id.edit_pwd, "abc123");
        type(reg, R.id.edit_pwd_again, "abc123");
        reg.findViewById(R.id.tv_register).performClick();
        // awaitStarted waits for the reply thread, then takes the intent the register screen
        // started.
        assertEquals(MainActivity.class.getName(), awaitStarted(reg).getComponent().getClassName());
        assertTrue(reg.isFinishing());
        // A successful sign-up also closes the login screen that opened registration.
        assertTrue(login.isFinishing());
        assertFalse(Sputil.getValue("SP_token").isEmpty());
        assertEquals("新骑手", Sputil.getValue("SP_name"));
        assertEquals("13900000011", Sputil.getValue("SP_mobile"));
    }

    /** Job 4: send is enabled by a valid phone, then counts down 60 s before 再次发送. */
    @Test
    public void sendCodeCountsDown() {
        RegisterActivity reg = open();
        TextView send = reg.findViewById(R.id.tv_sendcode);
        // Ten digits leave send unclickable; the eleven-digit number below enables it.
        type(reg, R.id.edit_phone, "1390000002");
        assertFalse(send.isClickable());
        type(reg, R.id.edit_phone, "13900000022");
        assertTrue(send.isClickable());
        send.performClick();
        await(() -> "60s".equals(send.getText().toString()));
        // The button stays unclickable for the whole countdown, so a second request cannot be sent
        // during it.
        assertFalse(send.isClickable());
        // Starting from "60s", 59 seconds of looper time leave "1s". One more second ends the
        // countdown, shows 再次发送 and makes the button clickable again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("1s", send.getText().toString());
        assertFalse(send.isClickable());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("再次发送", send.getText().toString());
        assertTrue(send.isClickable());
    }

    /** Job 4: once the server's city list is in, the picker sets tv_address, SP_cityName and that city's SP_cityId. */
    @Test
    public void cityPickerSetsAddress() throws Exception {
        RegisterActivity reg = open();
        // pro stays null until the server's city list has arrived. Opening the picker earlier
        // would leave it nothing to show.
        Field pro = RegisterActivity.class.getDeclaredField("pro");
        pro.setAccessible(true);
        await(() -> {
            try {
                return pro.get(reg) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // The first tap opens the province dialog, and confirming it opens the city dialog.
        reg.findViewById(R.id.tv_address).performClick();
        String[] picked = {"浙江省", "宁波市"};
        String[] first = {"广东省", "杭州市"};
        // Round 0 moves the province picker from 广东省 to index 1, 浙江省. Round 1 then moves the city
        // picker for that province from 杭州市 to 宁波市.
        for (int i = 0; i < 2; i++) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            NumberPicker picker = (NumberPicker) shadowOf(dialog).getView();
            assertEquals(first[i], picker.getDisplayedValues()[picker.getValue()]);
            picker.setValue(1);
            assertEquals(picked[i], picker.getDisplayedValues()[1]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the work posted by the positive button, so the next dialog, or the final text,
            // is in place before it is read.
            shadowOf(getMainLooper()).idle();
        }
        assertEquals("浙江省-宁波市", ((TextView) reg.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("宁波市", Sputil.getValue("SP_cityName"));
        // The stored id is the one the server's list gives for the chosen city, not one typed on
        // screen.
        assertEquals("330200", Sputil.getValue("SP_cityId"));
    }

    /** Job 4: checks toast without a request; bad code or used mobile: server's message; a down server: 网络错误. */
    @Test
    public void registerChecksAndRefusals() {
        RegisterActivity reg = open();
        expect(reg, R.id.tv_sendcode, "请输入手机号");
        // Register checks the user name first, and send checks only the phone.
        expect(reg, R.id.tv_register, "请输入用户名");
        type(reg, R.id.edit_username, "新骑手");
        expect(reg, R.id.tv_register, "请输入手机号");
        type(reg, R.id.edit_phone, "12900000044");
        expect(reg, R.id.tv_register, "请输入格式正确的手机号");
        type(reg, R.id.edit_phone, "13900000044");
        expect(reg, R.id.tv_register, "请输入验证码");
        type(reg, R.id.edit_code, "000000");
        expect(reg, R.id.tv_register, "请输入密码");
        type(reg, R.id.edit_pwd, "abc123");
        type(reg, R.id.edit_pwd_again, "abc124");
        // The mismatch message here differs from the one on the password screen.
        expect(reg, R.id.tv_register, "密码不一致，请重新输入");
        // A confirmation padded with spaces passes the match check, so the request goes out and
        // the server rejects the code.
        type(reg, R.id.edit_pwd_again, " abc123 ");
        expect(reg, R.id.tv_register, null);
        awaitToast("验证码错误");
        // This mobile already belongs to the rider that signIn uses, so the server refuses it with
        // its own message.
        type(reg, R.id.edit_phone, "13800000001");
        expect(reg, R.id.tv_register, null);
        awaitToast("该手机号已注册");
        whileDown(reg, () -> reg.findViewById(R.id.tv_sendcode).performClick());
        assertFalse(reg.isFinishing());
        // None of the refused attempts stored a token.
        assertEquals("", Sputil.getValue("SP_token"));
    }
}
