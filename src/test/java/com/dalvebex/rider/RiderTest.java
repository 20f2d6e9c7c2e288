package com.dalvebex.rider;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.TextView;

import backend.RiderBackend;

import com.dalvebex.rider.activity.LoginActivity;
import com.dalvebex.rider.utils.Sputil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: each test class runs in a JVM of its own (surefire reuseForks=false)
 * against a freshly seeded backend stand-in on 127.0.0.1, reached through the base-URL setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RiderTest {

    /** What the backend printed; its SMS gateway prints "SMS mobile code" there. */
    private static final ByteArrayOutputStream serverOut = new ByteArrayOutputStream();

    @BeforeClass
    public static void startBackend() {
        PrintStream out = System.out;
        System.setOut(new PrintStream(new java.io.OutputStream() {
            @Override
            public void write(int b) {
                synchronized (serverOut) {
                    serverOut.write(b);
                }
                out.write(b);
            }
        }, true));
        int port = RiderBackend.start(0);
        System.setProperty("rider.baseUrl", "http://127.0.0.1:" + port + "/");
        System.setProperty("rider.attachsUrl", "http://127.0.0.1:" + port + "/attachs/");
    }

    /** Brings the backend back up and runs ButterKnife's posted click re-enable before Robolectric drops the queue. */
    @After
    public void idle() {
        RiderBackend.down = false;
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper until done holds; replies come from the network on other threads. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The row at this position, the list scrolled to it on a phone-sized (720 x 1280 px) screen. */
    public static View row(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        rows.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1280, MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1280);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs step while the backend is down; the app says 网络错误 and takes its loading view away. */
    public static void whileDown(Activity screen, Runnable step) {
        whileDown(() -> {
            step.run();
            return screen;
        });
    }

    /** Opens the screen that step returns while the backend is down, as whileDown(screen, step) checks it. */
    public static <A extends Activity> A whileDown(Supplier<A> step) {
        RiderBackend.down = true;
        ShadowToast.reset();
        A screen = step.get();
        awaitToast("网络错误");
        RiderBackend.down = false;
        assertEquals(0, texts(screen, "加载中"));
        return screen;
    }

    /** How many shown views on the screen hold this text. */
    public static int texts(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.size();
    }

    /** The view's text, or "" where the screen has no such view. */
    public static String text(Activity a, int id) {
        TextView view = a.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps the button and checks the toast it gives (null: none). */
    public static void expect(Activity screen, int button, String toast) {
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the toast with this text. */
    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The activity that this one started next, waiting for it. */
    public static Intent awaitStarted(Activity activity) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** All that the backend has printed so far. */
    public static String serverPrinted() {
        synchronized (serverOut) {
            return serverOut.toString();
        }
    }

    /** The last code the backend's SMS gateway printed for this mobile. */
    public static String smsCode(String mobile) {
        Pattern p = Pattern.compile("SMS " + mobile + " (\\d{6})");
        String[] code = new String[1];
        await(() -> {
            Matcher m = p.matcher(serverPrinted());
            while (m.find()) {
                code[0] = m.group(1);
            }
            return code[0] != null;
        });
        return code[0];
    }

    /** Signs in on the login screen as the app does; returns the started MainActivity intent. */
    public static Intent signIn(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        Intent main = awaitStarted(login);
        await(() -> !Sputil.getValue("SP_token").isEmpty());
        return main;
    }
}
