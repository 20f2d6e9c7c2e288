package com.dalvebex.rider;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import backend.RiderBackend;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: backend stand-in on 127.0.0.1, then the app as a phone runs it (RiderApp from the
 * manifest, the launcher SplashActivity, each activity the app starts) until it settles. Prints the
 * screen's class and writes its picture to target/start-screen.png. Run with
 * {@code mvn -B test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /** Runs before the application is created, so the app reads the base URL set here. */
    @BeforeClass
    public static void startBackend() throws Exception {
        int port = RiderBackend.start(0);
        System.setProperty("rider.baseUrl", "http://127.0.0.1:" + port + "/");
        System.setProperty("rider.attachsUrl", "http://127.0.0.1:" + port + "/attachs/");
        System.out.println("Backend: http://127.0.0.1:" + port + "/");
    }

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent next;
        while ((next = settle(activity)) != null && next.getComponent() != null) {
            Class<? extends Activity> screen =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, next).setup().get();
        }
        System.out.println("Screen: " + activity.getClass().getName());

        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Lets about 4 s pass, real time (the splash waits on a java.util.Timer thread, replies come
     * from the network) and on the main looper's clock; returns the activity started meanwhile.
     */
    private static Intent settle(Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 40 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }
}
