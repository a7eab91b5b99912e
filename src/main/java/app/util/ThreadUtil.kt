/*
 * Main-thread checks and a timing wrapper around a suspend action.
 */
package app.util

import android.os.Build
import android.os.Looper
import felis.provider.Logs
import org.slf4j.Marker

object ThreadUtil {
    /**
     * Throws IllegalStateException when called off the main thread.
     */
    fun checkMainThread() {
        check(isMainThread()) { "Must be called on main thread" }
    }

    fun isMainThread(): Boolean {
        // From API 23 Looper.isCurrentThread is used; before that, the current thread is compared
        // with the main Looper's thread.
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Looper.getMainLooper().isCurrentThread
        } else {
            Thread.currentThread() == Looper.getMainLooper().thread
        }
    }

    suspend fun logExecutionTime(marker: Marker, message: String, action: suspend () -> Unit) =
        with(Logs.getLogger()) {
            // Start and end times are taken, but nothing is reported.
            val start = System.currentTimeMillis()
            action.invoke()
            val end = System.currentTimeMillis()
        }
}
