/*
 * Wraps the provided EngineBinding in a new InterstitialAdapterFactory on every get() call.
 */
package app.di2

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import com.ixtenix.engine.EngineBinding
import ads.interstitial.InterstitialAdapterFactory

class BindingHelperProvider(
    @JvmField val engineBindingProvider: Provider<EngineBinding>
) : Factory<InterstitialAdapterFactory> {

    override fun get(): InterstitialAdapterFactory {
        val engineBinding = engineBindingProvider.get()
        val newInstance = InterstitialAdapterFactory(engineBinding)
        // Throws at once if construction yields null, instead of handing null to the code that
        // asked for the factory.
        Preconditions.checkNotNullFromProvides(newInstance)
        return newInstance
    }
}
