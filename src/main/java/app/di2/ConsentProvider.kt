package app.di2

import androidx.fragment.app.FragmentActivity
import app.felis.consent.Consent
import app.felis.consent.ConsentLoader
import dagger.internal.Factory
import javax.inject.Provider

public class ConsentProvider(
    private val activityProvider: Provider<FragmentActivity>
) : Factory<Consent> {

    /**
     * Not cached: every get calls ConsentLoader.load, and a null result throws
     * IllegalStateException.
     */
    override fun get(): Consent {
        return checkNotNull(ConsentLoader.load(activityProvider.get()))
    }
}
