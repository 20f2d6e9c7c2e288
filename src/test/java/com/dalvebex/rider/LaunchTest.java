/*
 * Covers start-up, location, distances and the loading view for the rider app. Before each test a
 * last position is stored in SP_lat and SP_lng, so requests carry coordinates even before any
 * device fix. The tests sign in seeded riders and check started intents and services, stored
 * values, server output and view-tree changes.
 */
package com.dalvebex.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dalvebex.rider.activity.LoginActivity;
import com.dalvebex.rider.service.LocationService;
import com.dalvebex.rider.utils.CrashHandler;
import com.dalvebex.rider.utils.Sputil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends RiderTest {

    @Before
    public void lastPosition() {
        Sputil.putString("SP_lat", "39.9365");
        Sputil.putString("SP_lng", "116.455");
    }

    /** Job 1: init stores the push id and the crash handler; splash starts location, then login or main after 2.5 s. */
    @Test
    public void splashOpensLoginOrMainAfterDelay() {
        Application app = RuntimeEnvironment.getApplication();
        // The application's init must already have stored a non-empty push registration id, and it
        // must be the one JPush reports.
        assertFalse(Sputil.getValue("SP_regId").isEmpty());
        assertEquals(JPushInterface.getRegistrationID(app), Sputil.getValue("SP_regId"));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        long start = System.currentTimeMillis();
        SplashActivity out = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts LocationService before it opens any screen.
        assertEquals(LocationService.class.getName(),
                shadowOf(out).getNextStartedService().getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), awaitStarted(out).getComponent().getClassName());
        // Measured in wall time, because the splash waits on a real timer rather than on the
        // looper clock.
        assertTrue(System.currentTimeMillis() - start >= 2500);
        assertTrue(out.isFinishing());

        signIn("13800000002");
        SplashActivity in = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), awaitStarted(in).getComponent().getClassName());
    }

    /** Job 2: a device position goes to SP_lat/SP_lng and, for a signed-in rider, to the server. */
    @Test
    public void positionIsStoredAndUploaded() {
        signIn("13800000001");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Creates the service and delivers one start command: flags 0, startId 1.
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLatitude(39.9142);
        at.setLongitude(116.4105);
        at.setTime(System.currentTimeMillis());
        // Setting the elapsed realtime makes the simulated fix count as current.
        at.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(at);
        // The server prints this line once the location upload has been accepted with code 0.
        await(() -> serverPrinted().contains("staff/account/location -> 0 ok"));
        assertEquals("39.9142", Sputil.getValue("SP_lat"));
        assertEquals("116.4105", Sputil.getValue("SP_lng"));
    }

    /** Job 24: the basic params carry the current SP_lat/SP_lng, from which the server works out the row distances. */
    @Test
    public void listDistancesComeFromSentPosition() {
        Intent signedIn = signIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signedIn).setup().get();
        View[] row = new View[1];
        // One-element array so the lambda can hand back the row it found.
        await(() -> (row[0] = row(main, "北京市朝阳区三里屯路19号")) != null);
        // With the position stored before the test, the server reports 0.0km to this row's pickup
        // point.
        assertEquals("0.0km", ((TextView) row[0].findViewById(R.id.tv_juliqd)).getText().toString());
        Sputil.putString("SP_lat", "39.9330");
        Sputil.putString("SP_lng", "116.447");
        // A new activity reads the changed SP position, and with it the drop-off distance becomes
        // 0.0km.
        MainActivity moved = Robolectric.buildActivity(MainActivity.class, signedIn).setup().get();
        await(() -> (row[0] = row(moved, "北京市朝阳区三里屯路19号")) != null);
        assertEquals("0.0km", ((TextView) row[0].findViewById(R.id.tv_julizd)).getText().toString());
    }

    /** Job 25: the loading view covers the screen while a request runs; a tap outside hides the keyboard. */
    @Test
    public void loadingViewAndKeyboard() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.edit_phone);
        phone.setText("13800000001");
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("654321");
        View content = login.findViewById(android.R.id.content);
        ViewParent parent = content.getParent();
        login.findViewById(R.id.tv_login).performClick();
        // While the login request runs, the loading view takes the content frame's place in its
        // parent, so the frame is detached.
        assertNull(content.getParent());
        assertEquals(1, texts(login, "加载中"));
        awaitToast("密码错误");
        // When the reply arrives the same frame is back in the same parent.
        assertSame(parent, content.getParent());
        assertEquals(0, texts(login, "加载中"));

        InputMethodManager imm = (InputMethodManager) login.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(login).setCurrentFocus(phone);
        imm.showSoftInput(phone, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // A point 5 px above the decor's bottom and 10 px from its left edge, assumed to lie
        // outside the phone field.
        int y = login.getWindow().getDecorView().getHeight() - 5;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The arguments are downTime, eventTime, action, x, y and metaState; down then up
            // forms one tap.
            login.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
        }
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    private static View row(MainActivity main, String pickup) {
        RecyclerView list = main.findViewById(R.id.recylerview);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView address = list.getChildAt(i).findViewById(R.id.tv_address_quhuo);
            // Matched by prefix, since the pickup text may carry more after the street address.
            if (address != null && address.getText().toString().startsWith(pickup)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
