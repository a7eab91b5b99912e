/*
 * Each method forwards to Logger2.log with a fixed Android priority, so Logger2.logLevel
 * filtering, format handling and the trailing-Throwable rule all apply here, with the tag passed
 * first.
 */
package app.links;

import android.util.Log;

/**
 * Tag-first logging for the app's utilities, written through Logger2. A Throwable given as the last
 * argument is logged with its stack trace.
 */
public final class Logger {
    /**
     * Holds only static methods, so it is never instantiated.
     */
    private Logger() {
    }

    public static void logVerbose(String tag, String message, Object... args) {
        Logger2.log(Log.VERBOSE, tag, message, args);
    }

    public static void logDebug(String tag, String message, Object... args) {
        Logger2.log(Log.DEBUG, tag, message, args);
    }

    public static void logInfo(String tag, String message, Object... args) {
        Logger2.log(Log.INFO, tag, message, args);
    }

    public static void logWarning(String tag, String message) {
        Logger2.log(Log.WARN, tag, message);
    }

    public static void logWarningWithCause(String tag, String message, Throwable cause) {
        Logger2.log(Log.WARN, tag, message, cause);
    }

    /**
     * The Throwable is the only vararg, so Logger2.log strips it and logs the message unformatted,
     * keeping any '%' as written.
     */
    public static void logError(String tag, String message, Throwable throwable) {
        Logger2.log(Log.ERROR, tag, message, throwable);
    }

    public static void logErrorFormatted(String tag, String message, Object... args) {
        Logger2.log(Log.ERROR, tag, message, args);
    }

    public static void logErrorUntagged(String message, Throwable throwable) {
        // The null tag reaches Logger2.println, which writes it as "Logger".
        Logger2.log(Log.ERROR, null, message, throwable);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        Logger2.log(Log.ERROR, tag, message, throwable);
    }
}
