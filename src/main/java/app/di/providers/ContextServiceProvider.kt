/*
 * A Dagger factory that supplies an Interstitial2 by scanning the classpath with ServiceLoader and
 * loading each found implementation with the injected Context.
 */
package app.di.providers

import android.content.Context
import app.di.inventory.interstitial.Interstitial2
import java.util.ServiceLoader

// Loads the implementation found on the classpath.
// More than one implementation is an error; none yields null.
class ContextServiceProvider(
    contextProvider: javax.inject.Provider<Context>,
    ) : dagger.internal.Factory<Interstitial2?> {
    val contextProvider = contextProvider

    /**
     * Each call runs a new scan rather than reusing an earlier result.
     */
    override fun get(): Interstitial2? {
        val context = contextProvider.get()
        // load(context) runs on every implementation before the size check, so even a failing call
        // with two implementations has loaded both.
        val items = ServiceLoader.load(Interstitial2::class.java, Interstitial2::class.java.classLoader)
            .iterator()
            .asSequence()
            .onEach { it.load(context) }
            .toList()
        if (items.size > 1) {
            throw IllegalStateException(
                "Multiple implementations available when expecting only one for: '${Interstitial2::class.java.name}'"
            )
        }
        return items.firstOrNull()

    }
}
