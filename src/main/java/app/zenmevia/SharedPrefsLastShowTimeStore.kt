/*
 * Persists the last show time in SharedPreferences, resolved lazily on each access. An unset value
 * reads as 0, and writes go through androidx edit, which applies asynchronously by default.
 */
package app.zenmevia

import android.content.SharedPreferences
import androidx.core.content.edit
import dagger.Lazy

internal class SharedPrefsLastShowTimeStore(
    private val prefs: Lazy<SharedPreferences>,
) : LastShowTimeStore {

    override var lastShowTime: Long
        get() = prefs.get().getLong(LAST_SHOW_TIME_KEY, 0)
        set(value) {
            prefs.get().edit {
                putLong(LAST_SHOW_TIME_KEY, value)
            }
        }

    companion object {
        private const val LAST_SHOW_TIME_KEY = "ZenmeVia.lastShowTime"
    }
}
