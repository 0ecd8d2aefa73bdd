/*
 * Static logging switch: messages go to Android's log only after init has turned it on, and they
 * stop once disable turns it off.
 */
package com.bridelio.connect.onet.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public final class Logger {
    /**
     * Defaults to false; init() turns it on and disable() off.
     */
    private static boolean enabled;

    /** Turns logging on (App.onCreate). */
    public static void init() {
        enabled = true;
    }

    public static void disable() {
        enabled = false;
    }

    public static void log(String tag, String message) {
        if (!enabled) {
            return;
        }
        // Null messages are dropped, and a null tag becomes "AppLogs".
        if (message == null) {
            return;
        }
        if (tag == null) {
            tag = "AppLogs";
        }
        // Every level, debug and info included, is written at error priority.
        Log.e(tag, message);
    }

    public static void log(String message) {
        log(null, message);
    }

    public static void debug(String tag, String message) {
        log(tag, message);
    }

    public static void info(String tag, String message) {
        log(tag, message);
    }

    /**
     * The toast is shown whatever the enabled flag says.
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void debug(String message) {
        debug(null, message);
    }
}
