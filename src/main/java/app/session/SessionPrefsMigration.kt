/*
 * Copies session id, start and end from an older preferences file into the new preferences, but
 * only when the previous value is -1. Each old value is copied only if present, with -1 meaning
 * absent.
 */
package app.session

import android.content.Context
import android.content.SharedPreferences
import app.util.PreferencesListener

class SessionPrefsMigration : PreferencesListener {

    override fun onPreferencesChanged(
        context: Context,
        newPrefs: SharedPreferences,
        previous: Long,
        current: Long
    ) {
        // Any previous value other than -1 skips the migration entirely.
        if (previous != -1L) {
            return
        }

        val oldPrefs = context.getSharedPreferences("prefsEventTrackerDevel", Context.MODE_PRIVATE)
        val oldId = oldPrefs.getLong("prefsSessionIdKey", -1)
        val oldStart = oldPrefs.getLong("prefsSessionStartKey", -1)
        val oldEnd = oldPrefs.getLong("prefsSessionEndKey", -1)
        val newEdit = newPrefs.edit()

        if (oldId != -1L) {
            // An old id of 0 is not copied, so the new id never goes negative; e.g. old id 5 is
            // written as 4.
            if (oldId > 0) {
                // The new prefs keep the id one below the old one
                newEdit.putLong("Session.id", oldId - 1)
            }
        }
        if (oldStart != -1L) {
            newEdit.putLong("Session.start", oldStart)
        }
        if (oldEnd != -1L) {
            newEdit.putLong("Session.end", oldEnd)
        }
        newEdit.apply()
    }
}
