package com.ixtenix.jalnorel.util;

import android.content.Context;
import android.util.Log;

import app.links.Logger2;

/**
 * The engine-front form of {@link Logger2}: the same tagged logging, with the short
 * format names (debugf, infof, warnf, logf) and the native-logging switch.
 */
public final class Logger extends Logger2 {
    /** Whether the engine's native (C++) plugins may log; read by the engine host. */
    public static volatile boolean nativeLoggingEnabled;

    private Logger() {
    }

    public static boolean isVerboseEnabled() {
        return isVerbose();
    }

    public static void setNativeLogging(Context context, boolean enabled) {
        nativeLoggingEnabled = enabled;
    }

    public static void trace(String message) {
        log(Log.VERBOSE, null, message);
    }

    public static void logf(int priority, String tag, String message, Object... args) {
        log(priority, tag, message, args);
    }

    public static void debugf(String tag, String message, Object... args) {
        log(Log.DEBUG, tag, message, args);
    }

    public static void debugFormatted(String tag, String message, Object... args) {
        log(Log.DEBUG, tag, message, args);
    }

    public static void infof(String tag, String message, Object... args) {
        log(Log.INFO, tag, message, args);
    }

    public static void warnf(String tag, String message, Object... args) {
        log(Log.WARN, tag, message, args);
    }
}
