package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Random;

/**
 * Stand-in for the push SDK's JPushInterface, with only the calls the app makes. There is no push
 * connection: init gives this install a random registration id once and keeps it in its own
 * SharedPreferences file, and getRegistrationID answers it. No broadcast is sent.
 */
public class JPushInterface {

    private static final String PREFS = "push_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static boolean debugMode;

    /**
     * Only switches the log line written by init.
     */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Creates the registration id on the first call (18 hex digits); later calls keep it.
     */
    public static void init(Context context) {
        SharedPreferences sp = prefs(context);
        String id = sp.getString(KEY_REGISTRATION_ID, "");
        if (id.length() == 0) {
            Random random = new Random();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 18; i++) {
                sb.append(Integer.toHexString(random.nextInt(16)));
            }
            id = sb.toString();
            sp.edit().putString(KEY_REGISTRATION_ID, id).commit();
        }
        if (debugMode) {
            Log.d("JPushInterface", "registration id " + id);
        }
    }

    /**
     * The id kept by init, or "" before init has ever run. Never null.
     */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
