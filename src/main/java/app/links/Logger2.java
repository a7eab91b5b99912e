/*
 * Every public method funnels into log(priority, tag, message, args). That method drops anything
 * below logLevel, splits off a trailing Throwable, formats the rest and hands the text to println,
 * which writes one entry to android.util.Log. The named methods differ only in the priority they
 * pass and whether they take a tag. logLevel is the one shared state, read on every call, and the
 * is* methods let callers skip building messages that would be filtered out.
 */
package app.links;

import android.util.Log;

import java.util.Arrays;
import java.util.IllegalFormatException;

/**
 * Tagged logging to android.util.Log. Messages are formatted with String.format from their
 * arguments; a Throwable given as the last argument is logged with its stack trace.
 * Nothing below logLevel is logged; a release build sets it to 8, above every priority,
 * which turns logging off.
 */
public class Logger2 {
    /**
     * Static and not volatile; compared against Log priorities, where VERBOSE is 2 and ASSERT is
     * 7, so the default logs everything.
     */
    public static int logLevel = Log.VERBOSE;

    protected Logger2() {
    }

    public static boolean isLoggingEnabled() {
        // False only when logLevel is above ASSERT, e.g. 8, since no priority can then pass the
        // check in log.
        return logLevel <= Log.ASSERT;
    }

    public static boolean isEnabled() {
        return isLoggingEnabled();
    }

    public static boolean isLoggable() {
        return isLoggingEnabled();
    }

    public static boolean isDebugEnabled() {
        // With logLevel at INFO (4) this is false while isLoggingEnabled stays true.
        return logLevel <= Log.DEBUG;
    }

    public static boolean isDebug() {
        return isDebugEnabled();
    }

    public static boolean isVerbose() {
        return logLevel <= Log.VERBOSE;
    }

    /**
     * Formats message with args (if any), and logs it at priority with the trailing Throwable
     * of args, if there is one.
     */
    public static void log(int priority, String tag, String message, Object... args) {
        // Checked before formatting so filtered calls pay no String.format cost.
        if (priority < logLevel) {
            return;
        }
        Throwable throwable = null;
        // Example: log(ERROR, "T", "failed %s", "x", e) takes e as the throwable, leaves args
        // ["x"], and logs "failed x" followed by e's stack trace.
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            throwable = (Throwable) args[args.length - 1];
            // The Throwable is removed so format never consumes it; when it was the only argument,
            // args becomes empty and the message is not formatted.
            args = Arrays.copyOf(args, args.length - 1);
        }
        println(priority, tag, format(message, args), throwable);
    }

    public static void println(int priority, String tag, String message, Throwable throwable) {
        // Repeated because println is public and can be called directly.
        if (priority < logLevel) {
            return;
        }
        String text = message == null ? "" : message;
        if (throwable != null) {
            text = text + '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(priority, tag == null ? "Logger" : tag, text);
    }

    private static String format(String message, Object[] args) {
        // With no arguments the message is returned as is, so a lone '%' cannot throw; a null
        // message stays null and println writes it as empty text.
        if (message == null || args == null || args.length == 0) {
            return message;
        }
        try {
            // Example: "count %d" with ["x"] throws IllegalFormatConversionException, so the catch
            // yields "count %d [x]".
            return String.format(message, args);
        } catch (IllegalFormatException e) {
            // Messages not written as format strings keep their text, with the arguments after it.
            return message + " " + Arrays.toString(args);
        }
    }

    /**
     * The untagged overloads pass a null tag, so their entries carry the tag "Logger".
     */
    public static void log(String message) {
        log(Log.DEBUG, null, message);
    }

    public static void log(String tag, String message) {
        log(Log.DEBUG, tag, message);
    }

    public static void logFormat(String tag, String message, Object... args) {
        log(Log.DEBUG, tag, message, args);
    }

    public static void logFormatted(String tag, String message, Object... args) {
        log(Log.DEBUG, tag, message, args);
    }

    public static void logDebug(String message, Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    public static void logEvent(String tag, String message) {
        log(Log.DEBUG, tag, message);
    }

    public static void logInfo(String tag, String message, Object... args) {
        log(Log.INFO, tag, message, args);
    }

    public static void logWarning(String tag, String message) {
        log(Log.WARN, tag, message);
    }

    /**
     * A null throwable still arrives as a one-element args, but instanceof fails, so it stays an
     * argument and only shows if the message has a format specifier.
     */
    public static void logError(String message, Throwable throwable) {
        log(Log.ERROR, null, message, throwable);
    }

    public static void logException(String message, Throwable throwable) {
        log(Log.ERROR, null, message, throwable);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        log(Log.ERROR, tag, message, throwable);
    }

    /**
     * trace, verbose and their Format twins all log at VERBOSE and behave identically.
     */
    public static void trace(String tag, String message, Object... args) {
        log(Log.VERBOSE, tag, message, args);
    }

    public static void traceFormat(String tag, String message, Object... args) {
        log(Log.VERBOSE, tag, message, args);
    }

    public static void verbose(String tag, String message, Object... args) {
        log(Log.VERBOSE, tag, message, args);
    }

    public static void verboseFormat(String tag, String message, Object... args) {
        log(Log.VERBOSE, tag, message, args);
    }

    public static void debug(String message) {
        log(Log.DEBUG, null, message);
    }

    public static void debug(String tag, String message, Object... args) {
        log(Log.DEBUG, tag, message, args);
    }

    public static void debugFormat(String tag, String message, Object... args) {
        log(Log.DEBUG, tag, message, args);
    }

    public static void info(String message) {
        log(Log.INFO, null, message);
    }

    public static void info(String tag, String message, Object... args) {
        log(Log.INFO, tag, message, args);
    }

    public static void infoFormat(String tag, String message, Object... args) {
        log(Log.INFO, tag, message, args);
    }

    public static void notice(String tag, String message, Object... args) {
        log(Log.INFO, tag, message, args);
    }

    public static void noticeFormat(String tag, String message, Object... args) {
        log(Log.INFO, tag, message, args);
    }

    public static void warn(String tag, String message, Object... args) {
        log(Log.WARN, tag, message, args);
    }

    public static void warning(String tag, String message, Object... args) {
        log(Log.WARN, tag, message, args);
    }

    public static void warnFormat(String tag, String message, Object... args) {
        log(Log.WARN, tag, message, args);
    }

    public static void error(String tag, String message, Object... args) {
        log(Log.ERROR, tag, message, args);
    }

    public static void errorFormat(String tag, String message, Object... args) {
        log(Log.ERROR, tag, message, args);
    }

    /**
     * Logs at ERROR; a stack trace is added only when a Throwable is the last argument.
     */
    public static void exception(String tag, String message, Object... args) {
        log(Log.ERROR, tag, message, args);
    }
}
