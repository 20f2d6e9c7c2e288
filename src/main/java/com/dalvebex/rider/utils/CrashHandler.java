package com.dalvebex.rider.utils;

import android.content.Context;
import android.util.Log;

/**
 * 全局异常捕获：logs an uncaught exception through L, then hands it to the handler that was set
 * before (by default the one that ends the process).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static CrashHandler instance;

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Remembers the current default handler and installs this one in its place. A second call
     * (the application created again in the same process) keeps the first previous handler, so
     * this never hands an exception to itself.
     */
    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        L.e(TAG, "uncaught exception in thread " + thread.getName() + ": " + Log.getStackTraceString(ex));
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
