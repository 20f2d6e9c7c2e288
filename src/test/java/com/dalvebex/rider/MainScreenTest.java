/*
 * Opens MainActivity with sign-in intents for three riders whose SP_verify states differ. It
 * checks the drawer profile, the identification entry, tab-to-fragment switching, drawer
 * navigation, the push dialog and the double-back exit. The drawer only settles when the main
 * looper is advanced and the window is drawn, so drawFrames follows every open or close before
 * isDrawerOpen is asked.
 */
package com.dalvebex.rider;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.dalvebex.rider.activity.FormActivity;
import com.dalvebex.rider.activity.HistroyActivity;
import com.dalvebex.rider.activity.IdentificationActivity;
import com.dalvebex.rider.activity.InfoManagerActivity;
import com.dalvebex.rider.activity.MessageManagerActivity;
import com.dalvebex.rider.activity.MoneyManagerActivity;
import com.dalvebex.rider.activity.SettingActivity;
import com.dalvebex.rider.fragment.FirstFragment;
import com.dalvebex.rider.fragment.SecondFragment;
import com.dalvebex.rider.fragment.ThirdFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends RiderTest {

    /**
     * Runs the full create, start and resume lifecycle with the given intent and returns the
     * activity.
     */
    private static MainActivity open(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * The drawer slides by animation. Ten 100 ms looper steps advance one second in total, and
     * each draws the decor view onto an off-screen 320x470 bitmap so the slide reaches its open or
     * closed end.
     */
    private static void drawFrames(MainActivity main) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            main.getWindow().getDecorView().draw(canvas);
        }
    }

    /** Job 6: after sign-in the drawer shows the rider's stored name and phone. */
    @Test
    public void drawerShowsSignedInRider() {
        MainActivity main = open(signIn("13800000001"));
        assertEquals("张伟", text(main, R.id.tv_name));
        assertEquals("13800000001", text(main, R.id.tv_phone));
    }

    /** Job 6: SP_verify "1" hides the identification entry, "0" shows it pending, "2" refused and clickable. */
    @Test
    public void identificationEntryFollowsVerifyState() {
        // The riders ending 01, 02 and 03 are the ones whose entries the assertions show as
        // hidden, pending and refused.
        View entry = open(signIn("13800000001")).findViewById(R.id.tv_identification);
        assertEquals(View.GONE, entry.getVisibility());
        MainActivity pending = open(signIn("13800000002"));
        assertEquals("您的认证正在审核中", text(pending, R.id.tv_identification));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.tv_identification).getVisibility());
        // The pending state shows its text but does not react to taps.
        assertFalse(pending.findViewById(R.id.tv_identification).isClickable());
        MainActivity refused = open(signIn("13800000003"));
        assertEquals("您的认证被拒绝了，点我立即去认证", text(refused, R.id.tv_identification));
        assertTrue(refused.findViewById(R.id.tv_identification).isClickable());
    }

    /** Job 6: the tabs 待抢单, 待取送 and 待完成 put the First, Second and Third list in the frame. */
    @Test
    public void tabsSwitchOrderLists() {
        MainActivity main = open(signIn("13800000001"));
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        String[] names = {"待抢单", "待取送", "待完成"};
        Class<?>[] lists = {FirstFragment.class, SecondFragment.class, ThirdFragment.class};
        // The sequence 0, 1, 2, 0 ends on the first tab again, so switching back from the third
        // list is tested as well as the first display.
        for (int i : new int[] {0, 1, 2, 0}) {
            tabs.getTabAt(i).select();
            // Idling lets the posted fragment transaction commit before the frame's fragment is
            // read.
            shadowOf(getMainLooper()).idle();
            assertEquals(names[i], tabs.getTabAt(i).getText().toString());
            assertEquals(lists[i], main.getSupportFragmentManager().findFragmentById(R.id.framelayout).getClass());
        }
    }

    /** Job 6: each drawer row closes the drawer and opens its screen; the history button opens the history. */
    @Test
    public void drawerRowsOpenTheirScreens() {
        // Rider 03's refused state makes tv_identification visible and clickable, so it can serve
        // as the sixth row.
        MainActivity main = open(signIn("13800000003"));
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        int[] rows = {R.id.re_info_manager, R.id.re_money_manager, R.id.re_message_manager, R.id.re_form_manager,
            R.id.re_setting, R.id.tv_identification};
        Class<?>[] screens = {InfoManagerActivity.class, MoneyManagerActivity.class, MessageManagerActivity.class,
            FormActivity.class, SettingActivity.class, IdentificationActivity.class};
        // Every pass reopens the drawer through the left title, because clicking a row closes it.
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(R.id.txt_left_title).performClick();
            drawFrames(main);
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            main.findViewById(rows[i]).performClick();
            drawFrames(main);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            // Reading the next started intent removes it from the queue, so each pass sees only
            // its own row's screen.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The right title button sits outside the drawer and is clicked without opening it.
        main.findViewById(R.id.txt_right_title).performClick();
        assertEquals(HistroyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 6: opened from a push with an order_id in "bundle", 骑手来单啦 shows; either button dismisses it. */
    @Test
    public void pushOpensNewOrderDialog() {
        Intent intent = signIn("13800000001");
        open(intent);
        // A sign-in intent without a "bundle" extra shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        for (int button : new int[] {R.id.tv_dialog_negative, R.id.tv_dialog_positive}) {
            Bundle bundle = new Bundle();
            bundle.putString("order_id", "newone");
            // Copies the sign-in intent and adds the bundle. Each pass opens a new activity, so
            // each button is tried on its own dialog.
            open(new Intent(intent).putExtra("bundle", bundle));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("骑手来单啦", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    /** Job 6: back closes the open drawer, then toasts 再按一次退出程序; a second back within 1.5 s finishes all screens. */
    @Test
    public void backTwiceExits() throws InterruptedException {
        Intent intent = signIn("13800000001");
        // A second MainActivity is opened over the first so the exit can be seen finishing both of
        // them, not only the one that gets the back presses.
        MainActivity first = open(intent);
        MainActivity main = open(intent);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // This is a baseline count, so earlier toasts in the process do not affect the later
        // comparison.
        int toasts = ShadowToast.shownToastCount();
        main.findViewById(R.id.txt_left_title).performClick();
        drawFrames(main);
        // With the drawer open, back only closes it, which the unchanged toast count confirms.
        main.onBackPressed();
        drawFrames(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(toasts, ShadowToast.shownToastCount());
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // A real two-second wait passes the 1.5 s window, so the next back counts as a first press
        // again: it toasts a second time instead of exiting.
        Thread.sleep(2000);
        main.onBackPressed();
        // toasts + 2 means one toast before the sleep and one after it.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // This press follows the previous one within the window, so it finishes the screens.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(first.isFinishing());
    }
}
