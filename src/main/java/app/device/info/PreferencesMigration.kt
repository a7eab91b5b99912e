/*
 * When a preferences change arrives with old version -1, moves the stored UID and app token from
 * the package's default-named shared preferences file into the new preferences, then deletes them
 * from the old file. The UID keeps its key, while the token moves from "o7appToken" to
 * "EnvironmentInfo.appToken".
 */
package app.device.info

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.util.PreferencesListener
import felis.provider.Logs
import org.slf4j.MarkerFactory

class PreferencesMigration : PreferencesListener {

    override fun onPreferencesChanged(
        context: Context,
        newPrefs: SharedPreferences,
        oldVersion: Long,
        newVersion: Long
    ) {
        // Any other old version returns at once and leaves both files as they are.
        if (oldVersion != -1L) {
            return
        }

        val oldPrefs = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        val uid = oldPrefs.getString("PreferencesUidProvider.uid", null)
        val appToken = oldPrefs.getString("o7appToken", null)

        // Copy the old values into the new prefs
        newPrefs.edit {
            // Absent values are skipped, so nothing is written for a key the old file lacked.
            uid?.let {
                Logs.logger()
                MarkerFactory.getMarker("UID")
                putString("PreferencesUidProvider.uid", uid)
            }

            appToken?.let {
                Logs.logger()
                MarkerFactory.getMarker("EnvironmentInfo")
                putString("EnvironmentInfo.appToken", appToken)
            }
        }

        // The new values are written before the old keys are removed; removing a key that is
        // absent changes nothing.
        oldPrefs.edit {
            remove("PreferencesUidProvider.uid")
            remove("o7appToken")
        }
    }
}
