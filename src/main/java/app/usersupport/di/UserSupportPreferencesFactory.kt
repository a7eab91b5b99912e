/*
 * Dagger factory that opens the user support SharedPreferences file and returns it. On first use
 * it moves the pending-message flag out of the legacy preferences file, so the repository reads
 * the migrated value under its own key.
 */
package app.usersupport.di

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.usersupport.data.UserSupportMigration
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

internal class UserSupportPreferencesFactory(
    private val contextProvider: Provider<Context>,
    private val migrationProvider: Provider<UserSupportMigration>
) : Factory<SharedPreferences> {

    override fun get(): SharedPreferences {
        val context = contextProvider.get()
        val migration = migrationProvider.get()
        val config = UserSupportDialogConfig
        val preferences = context.getSharedPreferences("FelisUserSupport", Context.MODE_PRIVATE)
        // moves the pending message flag out of the legacy preferences once
        if (!preferences.contains("shouldShowPendingMessage")) {
            val legacyPrefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
            preferences.edit { putBoolean("shouldShowPendingMessage", legacyPrefs.getBoolean("shouldShowUserSupportPendingMessage", false)) }
            // The legacy key is removed only after the new value has been written. Both edits go
            // through edit { }, which applies them asynchronously.
            legacyPrefs.edit { this.remove("shouldShowUserSupportPendingMessage") }
        }
        Preconditions.checkNotNullFromProvides(preferences)
        return preferences
    }
}
