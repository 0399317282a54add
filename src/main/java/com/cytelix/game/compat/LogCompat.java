/*
 * Static wrappers around android.util.Log that write every message under one fixed tag and catch
 * any Throwable from the logging call, so a failing log call does not reach the caller.
 * printMethod and printMethods log class and method names from the current call stack instead of a
 * message.
 */
package com.cytelix.game.compat;

import android.util.Log;

public class LogCompat {
    private static final String TAG = "AGFrameWork";

    public static void d(String message) {
        try {
            Log.d(TAG, message);
        } catch (Throwable tr) {
        }
    }

    /**
     * If the format and arguments do not match, String.format throws and the message is dropped
     * silently.
     */
    public static void d(String format, Object... args) {
        try {
            Log.d(TAG, String.format(format, args));
        } catch (Throwable tr) {
        }
    }

    public static void d(String message, Throwable tr) {
        try {
            Log.d(TAG, message, tr);
        } catch (Throwable trw) {
        }
    }

    public static void e(String message) {
        try {
            Log.e(TAG, message);
        } catch (Throwable tr) {
        }
    }

    public static void e(Throwable tr) {
        try {
            // The message is empty, so only the throwable's stack trace carries the information.
            Log.e(TAG, "", tr);
        } catch (Throwable trw) {
        }
    }

    public static void e(String message, Throwable tr) {
        try {
            Log.e(TAG, message, tr);
        } catch (Throwable trw) {
        }
    }

    public static void i(String message) {
        try {
            Log.i(TAG, message);
        } catch (Throwable tr) {
        }
    }

    public static void i(String message, Throwable tr) {
        try {
            Log.i(TAG, message, tr);
        } catch (Throwable trw) {
        }
    }

    public static void v(String message) {
        try {
            Log.v(TAG, message);
        } catch (Throwable tr) {
        }
    }

    public static void v(String message, Throwable tr) {
        try {
            Log.v(TAG, message, tr);
        } catch (Throwable trw) {
        }
    }

    public static void w(String message) {
        try {
            Log.w(TAG, message);
        } catch (Throwable tr) {
        }
    }

    public static void w(Throwable tr) {
        try {
            Log.w(TAG, tr);
        } catch (Throwable trw) {
        }
    }

    public static void w(String message, Throwable tr) {
        try {
            Log.w(TAG, message, tr);
        } catch (Throwable trw) {
        }
    }

    /**
     * Logs only the stack frame at index 3; the length check keeps a shallow stack from indexing
     * past the end. Unlike the message methods, a failure here prints its stack trace.
     */
    public static void printMethod() {
        try {
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            if (elements != null && elements.length > 3) {
                Log.d(TAG, elements[3].getClassName() + "::" + elements[3].getMethodName());
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    public static void printMethods() {
        try {
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            if (elements != null && elements.length > 3) {
                // Walks from the last element, the outermost frame, down to index 3, so the log
                // reads from the thread's entry point inward.
                for (int i=elements.length-1;i>=3;--i){
                    StackTraceElement element=elements[i];
                    Log.d(TAG, element.getClassName() + "::" + element.getMethodName());
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }
}
