/*
 * Keeps the app instance id in SharedPreferences under one key, resolving the lazy preferences on
 * each access.
 */
package analytics.firebase

import android.content.SharedPreferences
import dagger.Lazy

class SharedPrefsInstanceIdStore constructor(private val sharedPreferences: Lazy<SharedPreferences>) :
        InstanceIdStore {

    override val appInstanceId: String?
        get() = sharedPreferences.get().getString("firebaseAppInstanceId", null)

    override fun replaceAppInstanceId(appInstanceId: String?): String? {
        val currentId = sharedPreferences.get().getString("firebaseAppInstanceId", null)
        // The old value is read first so it can be returned. apply() saves asynchronously, and a
        // null id removes the key.
        sharedPreferences.get().edit().putString("firebaseAppInstanceId", appInstanceId).apply()
        return currentId
    }
}
