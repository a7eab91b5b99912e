/*
 * Keeps one deeplink string in the given SharedPreferences under a single key and can read,
 * overwrite or remove it. Writes use apply, so they reach disk asynchronously, although later
 * reads see them at once.
 */
package felis.links.firebase

import android.content.SharedPreferences
import felis.provider.Logs

internal class DeeplinkRepository(
    private val prefs: SharedPreferences
) {

    fun getDeeplink(): String? {
        // Returns null when no deeplink has been stored or it was cleared.
        val deeplink = prefs.getString(KEY_DEEPLINK, null)
        Logs.debug(DeeplinkLog.logMarker) { "Loading deeplink: $deeplink" }
        return deeplink
    }

    fun setDeeplink(deeplink: String) {
        prefs.edit().putString(KEY_DEEPLINK, deeplink).apply()
    }

    fun clearDeeplink() {
        Logs.debug(DeeplinkLog.logMarker) { "Clearing stored deeplink" }
        prefs.edit().remove(KEY_DEEPLINK).apply()
    }

    private companion object {
        private const val KEY_DEEPLINK = "deeplink"
    }
}
