/*
 * Keeps the uid in SharedPreferences under one fixed key, with the preferences fetched through
 * dagger.Lazy on first use.
 */
package app.felis.uid

import android.content.SharedPreferences
import androidx.core.content.edit
import felis.provider.Logs
import org.slf4j.Logger
import org.slf4j.MarkerFactory

class PreferencesUidProvider(
    private val preferences: dagger.Lazy<SharedPreferences>,
) {
    companion object {
        private const val KEY = "PreferencesUidProvider.uid"
    }

    private val logger: Logger = Logs.getLogger()

    /**
     * Returns null when nothing was stored. Unlike the file provider, it does not treat empty
     * strings or "null" as missing.
     */
    fun readUid(): String? {
        return preferences.get()
            .getString(KEY, null)
            .also { uid ->
                if (uid != null) {
                    logger.debug(MarkerFactory.getMarker("UID"), "Got uid: '$uid'")
                }
            }
    }

    fun writeUid(uid: String) {
        preferences.get()
            .edit {
                putString(KEY, uid)
            }
        logger.debug(MarkerFactory.getMarker("UID"), "Saved uid: '$uid'")
    }
}
