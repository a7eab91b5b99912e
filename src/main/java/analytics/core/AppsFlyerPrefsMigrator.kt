/*
 * When the preferences change, this copies a positive "videoCount" from the "AppsFlyerPref" file
 * into the new preferences, but only if the new preferences have no such key. It then clears the
 * old file. This runs on every callback, so after the first clear the old count reads 0 and
 * nothing more is copied.
 */
package analytics.core

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import org.slf4j.MarkerFactory
import app.util.PreferencesListener
import felis.provider.Logs

/**
 * One time migration of the stored video count out of the AppsFlyer preferences.
 */
class AppsFlyerPrefsMigrator : PreferencesListener {

    private val prefsName: String = "AppsFlyerPref"
    override fun onPreferencesChanged(
        context: Context,
        newPrefs: SharedPreferences,
        oldVersion: Long,
        newVersion: Long
    ) {
        val appsFlyerPrefs: SharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        val videoCounter = appsFlyerPrefs.getInt("videoCount", 0)
        // An existing value in newPrefs is never overwritten. A missing old key defaults to 0, and
        // a stored 0 or less is skipped.
        if (!newPrefs.contains("videoCount") && videoCounter > 0) {
            // migrate
            newPrefs.edit {
                Logs.logger()
                MarkerFactory.getMarker("UID")
                putInt("videoCount", videoCounter)
            }
        }

        // delete old preferences
        appsFlyerPrefs.edit { clear() }
    }
}
