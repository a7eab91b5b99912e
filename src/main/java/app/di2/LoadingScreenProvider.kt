/*
 * Supplies the single LoadingScreen found through ServiceLoader, already loaded with the activity.
 * AppComponent passes it to MessengerScreenProvider and caches the resulting binding.
 */
package app.di2

import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.loadingscreen.LoadingScreen
import dagger.internal.Factory
import java.util.ServiceLoader
import javax.inject.Provider

/**
 * Loads the [LoadingScreen] implementation with the activity; null when none is available.
 */
public class LoadingScreenProvider(
    private val activityProvider: Provider<FragmentActivity>
) : Factory<LoadingScreen> {
    /**
     * Each get runs a fresh lookup and calls load on every implementation found before counting
     * them. With two implementations, both are loaded before IllegalStateException is thrown; with
     * none, the result is null.
     */
    override fun get(): LoadingScreen? {
        val activity = activityProvider.get()
        val iterator: Iterator<LoadingScreen> =
            ServiceLoader.load(LoadingScreen::class.java, LoadingScreen::class.java.classLoader).iterator()
        val list = ArrayList<LoadingScreen>()
        while (iterator.hasNext()) {
            val screen = iterator.next()
            screen.load(activity)
            list.add(screen)
        }
        if (list.size > 1) {
            throw IllegalStateException(
                "Multiple implementations available when expecting only one for: '" +
                    LoadingScreen::class.java.name + '\''
            )
        }
        return list.firstOrNull()
    }
}
