/*
 * Wraps android.util.Log with the fixed tag "Aki Camera". Every method checks the static
 * isDebuggable flag, so nothing is written unless setDebuggable(true) has been called. Each
 * throwable-only overload passes the throwable to the message-plus-throwable overload of the same
 * level, using THROWABLE_OCCURED as the message.
 */
package com.garvonix.akicamera.util;

/**
 * A utility class for logging.
 */
public class Log {

    public static final String THROWABLE_OCCURED = "throwable occured.";

    public static final String TAG="Aki Camera";

    /**
     * Shared by the whole process and false by default. Because the field is public, code can also
     * assign it directly, which skips the log line that setDebuggable writes.
     */
    public static boolean isDebuggable = false;

    /**
     * The flag is assigned before d runs, so the confirmation line is written only when logging is
     * turned on. Turning it off writes nothing.
     */
    public static void setDebuggable(boolean isDebuggable){
        Log.isDebuggable = isDebuggable;
        d("isDebuggable:" + Log.isDebuggable);
    }

    public static final void e(String msg) {
        if (isDebuggable) {
            android.util.Log.e(TAG, msg);
        }
    }

    /**
     * The outer check only skips the call; the overload it delegates to checks the flag again.
     */
    public static final void e(Throwable tr) {
        if (isDebuggable) {
            e(THROWABLE_OCCURED, tr);
        }
    }

    public static final void e(String msg, Throwable tr) {
        if (isDebuggable) {
            android.util.Log.e(TAG, msg, tr);
        }
    }

    public static final void w(String msg) {
        if (isDebuggable) {
            android.util.Log.w(TAG, msg);
        }
    }

    public static final void w(Throwable tr) {
        if (isDebuggable) {
            w(THROWABLE_OCCURED, tr);
        }
    }

    public static final void w(String msg, Throwable tr) {
        if (isDebuggable) {
            android.util.Log.w(TAG, msg, tr);
        }
    }

    public static final void i(String msg) {
        if (isDebuggable) {
            android.util.Log.i(TAG, msg);
        }
    }

    public static final void i(Throwable tr) {
        if (isDebuggable) {
            i(THROWABLE_OCCURED, tr);
        }
    }

    public static final void i(String msg, Throwable tr) {
        if (isDebuggable) {
            android.util.Log.i(TAG, msg, tr);
        }
    }

    public static final void d(String msg) {
        if (isDebuggable) {
            android.util.Log.d(TAG, msg);
        }
    }

    public static final void d(Throwable tr) {
        if (isDebuggable) {
            d(THROWABLE_OCCURED, tr);
        }
    }

    public static final void d(String msg, Throwable tr) {
        if (isDebuggable) {
            android.util.Log.d(TAG, msg, tr);
        }
    }
    /**
     * Verbose level, which follows the same flag rule as the other levels.
     */
    public static final void v(String msg) {
        if (isDebuggable) {
            android.util.Log.v(TAG, msg);
        }
    }

    public static final void v(Throwable tr) {
        if (isDebuggable) {
            v(THROWABLE_OCCURED, tr);
        }
    }

    public static final void v(String msg, Throwable tr) {
        if (isDebuggable) {
            android.util.Log.v(TAG, msg, tr);
        }
    }
}
