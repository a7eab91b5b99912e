/*
 * Opens the shared preferences file named after the package plus "_preferences" from the provided
 * context each time get() is called.
 */
package app.di2

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import android.content.Context
import android.content.SharedPreferences

class ProviderModules : Factory<SharedPreferences> {
    @JvmField
    val contextProvider: Provider<Context>

    public constructor(contextProvider: Provider<Context>) : super() {
        this.contextProvider = contextProvider
    }

    public override fun get(): SharedPreferences {
        var context: Context = this.contextProvider.get()
        // Mode 0 is Context.MODE_PRIVATE, so the file stays private to this app.
        var sharedPreferences: SharedPreferences = context.getSharedPreferences(
            context.getPackageName() + "_preferences",
            0
        )
        Preconditions.checkNotNullFromProvides(sharedPreferences)
        return sharedPreferences
    }
}
