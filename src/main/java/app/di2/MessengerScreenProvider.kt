/*
 * Creates a new EngineLoadingScreenBinding on every get from the messenger, the context and the
 * loading screen, fetched in that order. In AppComponent the screen comes from
 * LoadingScreenProvider, which returns null when no implementation is found.
 */
package app.di2

import android.content.Context
import engine.loadingscreen.EngineLoadingScreenBinding
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.felis.loadingscreen.LoadingScreen
import dagger.internal.Factory
import javax.inject.Provider

public class MessengerScreenProvider(
    private val messengerProvider: Provider<EngineMessenger>,
    private val contextProvider: Provider<Context>,
    private val screenProvider: Provider<LoadingScreen>
) : Factory<EngineLoadingScreenBinding> {
    override fun get(): EngineLoadingScreenBinding {
        val messenger = messengerProvider.get()
        val context = contextProvider.get()
        val screen = screenProvider.get()
        return EngineLoadingScreenBinding(
            messenger,
            context,
            screen
        )
    }
}
