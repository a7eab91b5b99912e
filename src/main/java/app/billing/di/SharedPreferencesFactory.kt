/*
 * Dagger factory for the billing core's private SharedPreferences file. On each get() it first
 * resolves the migration provider and discards the value. It then opens the file and, only when
 * neither paid-user key exists there yet, copies a flag over from the older "prefs" file. After
 * copying, it deletes the old key.
 */
package app.billing.di

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.billing2.PurchaseUtils
import dagger.internal.Preconditions
import dagger.internal.Factory
import javax.inject.Provider

internal class SharedPreferencesFactory(
    private val contextProvider: Provider<Context>,
    private val paidUserMigrationProvider: Provider<PurchaseUtils>
) : Factory<SharedPreferences> {
    override fun get(): SharedPreferences {
        val context = contextProvider.get()

        paidUserMigrationProvider.get()

        val sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .also {
                // Move the paid user flag out of the legacy preferences unless it is already present here
                if (!(it.contains("PaidUser.isPaidUser") || it.contains("PaidUser.ignoreConfigUpdate"))) {
                    val legacyPreferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                    it.edit {
                        // This writes false when the legacy key is absent, so the new key exists
                        // afterwards in every case and later calls skip the migration. For
                        // example, a legacy value of true becomes PaidUser.isPaidUser = true.
                        putBoolean("PaidUser.isPaidUser", legacyPreferences.getBoolean("iPU", false))
                    }
                    legacyPreferences.edit {
                        remove("iPU")
                    }
                }
            }

        Preconditions.checkNotNull(sharedPreferences)
        return sharedPreferences
    }

    companion object {
        private const val PREFERENCES_NAME = "FelisBillingCore"
    }
}
