package app.di2

import app.gamecenter.binding.GameCenterBindingImpl
import f.e.d.k.gamecenter.GameCenterProvider
import app.news.CoroutineUtils
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.felis.authentication.Authentication
import j.m.d.w

class AuthHandlerProvider(
    @JvmField val activityProvider: m.a.a<w>,
    @JvmField val messengerProvider: m.a.a<EngineMessenger>,
    @JvmField val authenticationProvider: m.a.a<Authentication>
) : l.b.c<GameCenterBindingImpl> {

    override fun get(): GameCenterBindingImpl {

        val activity = activityProvider.get()
        val messenger = messengerProvider.get()
        val authentication = authenticationProvider.get()
        // The game center is looked up from the same activity on every call, next to the value
        // j.p.x.a gives for it.
        val newInstance = GameCenterBindingImpl(
            activity, j.p.x.a(activity), messenger, authentication,
            GameCenterProvider.getGameCenter(activity)
        )
        CoroutineUtils.checkValue(newInstance)

        return newInstance
    }
}
