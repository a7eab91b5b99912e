package app.links;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine's main-thread runner. It starts held: what is handed to it before the engine's
 * first resume waits and then runs in order; afterwards a task runs at once on the main thread,
 * or is posted to it from other threads.
 */
public final class RequestActivitiesHandler {
    /** The thread the engine helper was created on. */
    public static volatile Thread mainThread;

    private static final List<Runnable> held = new ArrayList<>();
    private static boolean resumed;
    private static Handler handler;

    private RequestActivitiesHandler() {
    }

    private static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private static boolean isMainThread() {
        Thread main = mainThread;
        return main != null ? Thread.currentThread() == main : Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnMainThread(Runnable runnable) {
        synchronized (RequestActivitiesHandler.class) {
            if (!resumed) {
                held.add(runnable);
                return;
            }
        }
        if (isMainThread()) {
            runnable.run();
        } else {
            getHandler().post(runnable);
        }
    }

    public static void runOnMain(Runnable runnable) {
        runOnMainThread(runnable);
    }

    /** Lets the held tasks run, in the order they came. */
    public static void resume() {
        List<Runnable> tasks;
        synchronized (RequestActivitiesHandler.class) {
            if (resumed) {
                return;
            }
            resumed = true;
            tasks = new ArrayList<>(held);
            held.clear();
        }
        for (Runnable task : tasks) {
            getHandler().post(task);
        }
    }

    /** Runtime permission checks apply from API 23, to apps that target it. */
    public static boolean isRuntimeCheckAvailable(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M;
    }

    /** Opens this app's page in the system settings, where the user can change its permissions. */
    public static void openAppSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName())));
    }
}
