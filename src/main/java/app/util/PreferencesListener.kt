/*
 * Callback for a SharedPreferences change, passing the context, the preferences and Long flags and
 * mask values.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences

interface PreferencesListener {
    fun onPreferencesChanged(
        context: Context,
        prefs: SharedPreferences,
        flags: Long,
        mask: Long
    )

}
