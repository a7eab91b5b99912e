/*
 * Keeps the cumulative set of requested permission names in shared preferences, running reads and
 * writes on the storage dispatcher. Saving merges the new names into the stored set and never
 * removes any.
 */
package external.permissions.repository

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import javax.inject.Provider

class ExternalPermissionsRepository(
    internal val storageDispatcher: CoroutineDispatcher,
    private val preferences: Provider<SharedPreferences>
) {

    suspend fun savePermissionsRequested(permissions: Set<String>) =
        withContext(storageDispatcher) {
            preferences.get().edit {
                val requested = getRequestedPermissions()
                // Copies into a new HashSet because the set returned by getStringSet must not be
                // changed in place.
                val permissionsRequested = HashSet(requested)
                permissionsRequested.addAll(permissions)
                putStringSet("ExternalPermissions.permissionsRequested", permissionsRequested)
            }
        }

    internal suspend fun getRequestedPermissions(): Set<String> =
        withContext(storageDispatcher) {
            // A missing key gives an empty set, so the first save stores exactly the given
            // permissions.
            preferences.get().getStringSet("ExternalPermissions.permissionsRequested", null)
                ?: emptySet()
        }


}
