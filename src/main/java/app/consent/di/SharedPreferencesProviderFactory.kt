/*
 * Dagger factory for ComplianceStorage: each get call pulls a Context, a PreferenceMigrator and a
 * JsonSerializer from their providers, in that order, and constructs a ComplianceStorage from
 * them. Nothing is cached here, so each call yields a separate instance, which then goes through
 * Dagger's provides null check.
 */
package app.consent.di

import android.content.Context
import f.e.b.b.k.b.d.keys.ComplianceStorage
import f.e.b.b.k.b.d.keys.PreferenceMigrator
import app.compliance.data.storage.JsonSerializer
import dagger.internal.Preconditions
import dagger.internal.Factory
import javax.inject.Provider

class SharedPreferencesProviderFactory(
    val contextProvider: Provider<Context>,
    val sharedPreferencesMigratorProvider: Provider<PreferenceMigrator>,
    val jsonParserProvider: Provider<JsonSerializer>
) : Factory<ComplianceStorage> {
    override fun get(): ComplianceStorage {
        val context = contextProvider.get()
        val preferenceMigrator = sharedPreferencesMigratorProvider.get()
        val jsonParser = jsonParserProvider.get()

        val storage = ComplianceStorage(context, preferenceMigrator, jsonParser)
        Preconditions.checkNotNullFromProvides(storage)
        return storage
    }
}
