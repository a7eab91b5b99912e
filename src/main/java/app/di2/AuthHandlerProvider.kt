/*
 * Builds a GameCenterBinding on each get() call by taking an activity, messenger and
 * authentication from their providers. It passes them to GameCenterBindingImpl together with the
 * activity's lifecycle scope and a game center looked up for that activity.
 */
package app.di2

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.gamecenter.binding.GameCenterBindingImpl
import com.ixtenix.engine.gamecenter.GameCenterBinding
import f.e.d.k.gamecenter.GameCenterProvider
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.felis.authentication.Authentication

class AuthHandlerProvider(
    @JvmField val activityProvider: Provider<FragmentActivity>,
    @JvmField val messengerProvider: Provider<EngineMessenger>,
    @JvmField val authenticationProvider: Provider<Authentication>
) : Factory<GameCenterBinding> {

    override fun get(): GameCenterBinding {

        val activity = activityProvider.get()
        val messenger = messengerProvider.get()
        val authentication = authenticationProvider.get()
        // The scope comes from the activity's lifecycle, so coroutines the binding launches are
        // cancelled when that activity is destroyed.
        val newInstance = GameCenterBindingImpl(
            activity, activity.lifecycleScope, messenger, authentication,
            GameCenterProvider.getGameCenter(activity)
        )
        Preconditions.checkNotNullFromProvides(newInstance)

        return newInstance
    }
}
