/*
 * Keeps a running count under the "videoCount" key in the lazily obtained preferences.
 */
package analytics.store.counter

import android.content.SharedPreferences
import androidx.core.content.edit

class VideoCounterImpl(private val sharedPreferences: dagger.Lazy<SharedPreferences>) : VideoCounter {
    override fun incrementVideoCount(): Int {
        // A missing key counts as 0, so the first call stores and returns 1.
        val count = sharedPreferences.get().getInt("videoCount", 0) + 1
        // edit() applies without commit by default, but the in-memory value updates at once, so
        // the next call reads the new count.
        sharedPreferences.get().edit {
            putInt("videoCount", count)
        }
        return count
    }
}
