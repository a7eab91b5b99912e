package app.di2

import app.news.CoroutineUtils
import auth.felis.FelisAuthBinding
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.felis.authentication.Authentication
import j.m.d.w

class AuthPresenterProvider(
    @JvmField val activityProvider: m.a.a<w>,
    @JvmField val messengerProvider: m.a.a<EngineMessenger>,
    @JvmField val authenticationProvider: m.a.a<Authentication>
) : l.b.c<FelisAuthBinding> {

    override fun get(): FelisAuthBinding {

        // Each provider is asked once per call, so the same activity goes into the binding both
        // directly and through j.p.x.a.
        val activity = activityProvider.get()
        val messenger = messengerProvider.get()
        val authentication = authenticationProvider.get()
        val newInstance =
            FelisAuthBinding(activity, j.p.x.a(activity), messenger, authentication)
        CoroutineUtils.checkValue(newInstance)

        return newInstance
    }
}
