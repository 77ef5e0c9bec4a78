/*
 * Static helpers that return the application Context and schedule or cancel Runnables on one
 * Handler bound to the main Looper, so posted work runs on the UI thread.
 */
package com.solririx.sj.recyclerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solririx.sj.application.AppApplication;

public class UIUtils {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return AppApplication.getInstance();
    }

    //在主线程延时执行
    public static void postDelayed(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        // Removes only pending posts of this exact Runnable instance, so callers must keep the
        // same object they passed to postDelayed.
        sHandler.removeCallbacks(runnable);
    }
}
