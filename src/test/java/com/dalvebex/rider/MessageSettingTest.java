/*
 * Covers the phone change, the withdrawal account, the paged message list and the settings screen.
 * It uses AccountTest's static helpers to open screens by clicking rows, click buttons and read
 * the latest toast. Steps that depend on a server reply wait with await or awaitToast, and the
 * whileDown calls cover the unreachable case. State moves between screens through Sputil, whose
 * values later steps read back.
 */
package com.dalvebex.rider;

import static com.dalvebex.rider.AccountTest.click;
import static com.dalvebex.rider.AccountTest.info;
import static com.dalvebex.rider.AccountTest.main;
import static com.dalvebex.rider.AccountTest.open;
import static com.dalvebex.rider.AccountTest.toast;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalvebex.rider.activity.InfoManagerActivity;
import com.dalvebex.rider.activity.MessageDetailActivity;
import com.dalvebex.rider.activity.MessageManagerActivity;
import com.dalvebex.rider.activity.SettingActivity;
import com.dalvebex.rider.utils.Sputil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MessageSettingTest extends RiderTest {

    /** The unread dot of the row at this position, the list scrolled to it. */
    static int dot(RecyclerView rows, int position) {
        // Returns a View visibility constant for the caller to compare with VISIBLE or INVISIBLE.
        // Calling it on the last row is also how the tests scroll the list to its end.
        return row(rows, position).findViewById(R.id.img_dot).getVisibility();
    }

    /** The message list once its first page is in (the loading view stands in the content's place until then). */
    static RecyclerView firstPage(Activity list) {
        // A one-element array lets the lambda store the found view, since a lambda may only
        // capture effectively final locals.
        RecyclerView[] rows = new RecyclerView[1];
        // The null check runs first, so getAdapter is never called before the RecyclerView exists.
        // The condition then holds once exactly ten rows are in.
        await(() -> (rows[0] = list.findViewById(R.id.recyclerview)) != null && rows[0].getAdapter().getItemCount() == 10);
        return rows[0];
    }

    static int icon(Activity a, int id) {
        // Compares drawables by the resource id they were created from, so on and off icons can be
        // checked as R.mipmap ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Job 16: the phone checks, the countdown, a wrong code refused by the server, then the change with the sent code. */
    @Test
    public void phoneIsCheckedAndChangedWithTheCode() throws Exception {
        ActivityController<? extends Activity> info = info("13800000003");
        Activity phone = open(info.get(), R.id.re_phone).get();
        EditText number = phone.findViewById(R.id.edit_phone);
        EditText code = phone.findViewById(R.id.edit_code);
        // A seven-digit number is refused by send-code with the format toast.
        number.setText("1390000");
        click(phone, R.id.tv_sendcode);
        assertEquals("请输入格式正确的手机号", toast());
        number.setText("");
        click(phone, R.id.tv_save);
        assertEquals("请输入手机号", toast());
        // A valid number with no code is refused for the missing code. The steps around it show
        // empty phone, missing code and bad format each reported on their own.
        number.setText("13900000009");
        click(phone, R.id.tv_save);
        assertEquals("请输入验证码", toast());
        number.setText("1390000");
        code.setText("1");
        click(phone, R.id.tv_save);
        assertEquals("请输入格式正确的手机号", toast());
        number.setText("13900000009");
        click(phone, R.id.tv_sendcode);
        // The countdown shows 60s and the button stops being clickable while it runs.
        await(() -> text(phone, R.id.tv_sendcode).equals("60s"));
        assertFalse(phone.findViewById(R.id.tv_sendcode).isClickable());
        String sent = smsCode("13900000009");
        // Appending a 0 turns the issued code into a wrong one, which must come back as a server
        // refusal.
        code.setText(sent + "0");
        click(phone, R.id.tv_save);
        awaitToast("验证码错误");
        code.setText(sent);
        click(phone, R.id.tv_save);
        await(phone::isFinishing);
        assertEquals("13900000009", Sputil.getValue("SP_mobile"));
        // Pausing and resuming the info screen is what makes it show the new phone, which the
        // await then confirms.
        info.pause().resume();
        await(() -> text(info.get(), R.id.tv_phone).equals("13900000009"));
    }

    /** Job 19: the account types come from the server; the type, then the server's checks, then the save (with it down: 网络错误). */
    @Test
    public void withdrawalAccountIsSaved() throws Exception {
        // Opens the money manager from the main screen, then the account row inside it.
        Activity bank = open(open(main("13800000002").get(), R.id.re_money_manager).get(), R.id.re_bank).get();
        RadioGroup types = bank.findViewById(R.id.rg_bank);
        // Three radio buttons appear once the account types arrive, and the one at index 1 is 微信.
        await(() -> types.getChildCount() == 3);
        assertEquals("微信", ((RadioButton) types.getChildAt(1)).getText().toString());
        // With no type chosen, the toast is read at once, so this check needs no reply. The
        // missing-name check after choosing a type is awaited instead.
        click(bank, R.id.tv_save);
        assertEquals("请选择账户类型", toast());
        types.getChildAt(1).performClick();
        click(bank, R.id.tv_save);
        awaitToast("请输入账户名");
        ((EditText) bank.findViewById(R.id.edit_account_name)).setText("李娜");
        ((EditText) bank.findViewById(R.id.edit_account)).setText("lina_wx");
        // After the failed save, the screen stays open.
        whileDown(bank, () -> click(bank, R.id.tv_save));
        assertFalse(bank.isFinishing());
        click(bank, R.id.tv_save);
        awaitToast("账户设置成功");
        assertTrue(bank.isFinishing());
    }

    /** Jobs 20, 21: ten messages, the rest after scrolling to the end; one tapped on page 2 loses its dot and opens; with the server down: 网络错误. */
    @Test
    public void messagesPageAndTappedOneIsReadAndShown() throws Exception {
        Activity list = open(main("13800000001").get(), R.id.re_message_manager).get();
        RecyclerView rows = firstPage(list);
        // The first three rows read unread, read, unread.
        assertArrayEquals(new int[] {VISIBLE, INVISIBLE, VISIBLE}, new int[] {dot(rows, 0), dot(rows, 1), dot(rows, 2)});
        // Scrolling to row 9 reaches the end and loads the next page. The returned visibility is
        // not needed.
        dot(rows, 9);
        // Fifteen rows means the first ten plus five on the second page.
        await(() -> rows.getAdapter().getItemCount() == 15);
        assertEquals(INVISIBLE, dot(rows, 10));
        assertEquals(VISIBLE, dot(rows, 11));
        rows.findViewHolderForAdapterPosition(11).itemView.performClick();
        Activity detail = Robolectric.buildActivity(MessageDetailActivity.class, awaitStarted(list)).setup().get();
        assertEquals("规则更新", text(detail, R.id.tv_msg_title));
        assertEquals("取消订单超过3次将暂停接单一天。", text(detail, R.id.tv_msg_content));
        // The tapped row loses its dot in the open list.
        assertEquals(INVISIBLE, dot(rows, 11));
        // A new list loads from scratch. Row 11 still showing read means the read state was kept
        // beyond the first list's adapter.
        RecyclerView again = firstPage(Robolectric.buildActivity(MessageManagerActivity.class).setup().get());
        dot(again, 9);
        await(() -> again.getAdapter().getItemCount() == 15);
        assertEquals(INVISIBLE, dot(again, 11));
        // A third list is built inside whileDown.
        whileDown(() -> Robolectric.buildActivity(MessageManagerActivity.class).setup().get());
    }

    /** Job 22: work status through the server (kept when it is down), voice and vibration switches, notification state, log out. */
    @Test
    public void settingsSwitchAndLogOut() throws Exception {
        ActivityController<MainActivity> main = main("13800000002");
        Activity set = open(main.get(), R.id.re_setting).get();
        // Rider 02 starts with work status off.
        assertEquals(R.mipmap.ic_close, icon(set, R.id.img_workstate));
        assertEquals("已开启", text(set, R.id.img_openreminding));
        // A toggle that fails inside whileDown leaves the icon on ic_close.
        whileDown(set, () -> click(set, R.id.img_workstate));
        assertEquals(R.mipmap.ic_close, icon(set, R.id.img_workstate));
        click(set, R.id.img_workstate);
        // The successful toggle is confirmed by SP_status turning "1" after the reply.
        await(() -> Sputil.getValue("SP_status").equals("1"));
        click(set, R.id.img_openvoice);
        click(set, R.id.img_shock);
        assertEquals("1", Sputil.getValue("SP_yybbStatus"));
        assertEquals("1", Sputil.getValue("SP_zdStatus"));
        // Turning vibration on is expected to vibrate for 400 ms.
        assertEquals(400, shadowOf((Vibrator) set.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // Notifications are switched off in the shadow, and only a newly built settings screen is
        // checked for 已关闭.
        shadowOf((NotificationManager) set.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        Activity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("已关闭", text(again, R.id.img_openreminding));
        // Both the old and the new settings screens must show all three switches on.
        for (int id : new int[] {R.id.img_workstate, R.id.img_openvoice, R.id.img_shock}) {
            assertEquals(R.mipmap.ic_open, icon(set, id));
            assertEquals(R.mipmap.ic_open, icon(again, id));
        }
        // The token is kept so it can be put back after logout.
        String token = Sputil.getValue("SP_token");
        click(again, R.id.tv_exit);
        awaitToast("退出成功");
        assertEquals("", Sputil.getValue("SP_token"));
        assertTrue(main.get().isFinishing() && set.isFinishing() && again.isFinishing());
        // The token from before logout is put back. Opening a screen that needs login must still
        // toast 请先登录, so that token is no longer accepted.
        Sputil.putString("SP_token", token);
        Robolectric.buildActivity(InfoManagerActivity.class).setup();
        awaitToast("请先登录");
        signIn("13800000002");
        // After signing in again, SP_status is still "1", the value switched on earlier.
        assertEquals("1", Sputil.getValue("SP_status"));
    }
}
