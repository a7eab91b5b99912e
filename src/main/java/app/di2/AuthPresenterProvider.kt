/*
 * Creates a new FelisAuthenticationBinding on each get() call from a provided activity, messenger
 * and authentication, using the activity's lifecycle scope as its coroutine scope, and null-checks
 * the result before returning it.
 */
package app.di2

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.ixtenix.engine.authentication.FelisAuthenticationBinding
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.felis.authentication.Authentication

class AuthPresenterProvider(
    @JvmField val activityProvider: Provider<FragmentActivity>,
    @JvmField val messengerProvider: Provider<EngineMessenger>,
    @JvmField val authenticationProvider: Provider<Authentication>
) : Factory<FelisAuthenticationBinding> {

    override fun get(): FelisAuthenticationBinding {

        val activity = activityProvider.get()
        val messenger = messengerProvider.get()
        val authentication = authenticationProvider.get()
        // Because lifecycleScope belongs to the activity, coroutines the binding starts end when
        // that activity is destroyed.
        val newInstance =
            FelisAuthenticationBinding(activity, activity.lifecycleScope, messenger, authentication)
        Preconditions.checkNotNullFromProvides(newInstance)

        return newInstance
    }
}
