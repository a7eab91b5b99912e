/*
 * loadGameCenter finds the ServiceLoader-registered GameCenter and loads it with the Activity.
 * wrapGameCenter then puts an AuthorizedGameCenter around that center, using the Authentication
 * returned by getAuthentication, which is always AuthenticationProxy.
 */
package f.e.d.k.gamecenter.loader

import android.app.Activity
import app.auth.AuthenticationProxy
import f.e.d.k.gamecenter.AuthorizedGameCenter
import f.e.d.k.gamecenter.GameCenter
import com.ixtenix.felis.authentication.Authentication
import java.util.ServiceLoader

object GameCenterFactory {

    fun getAuthentication(): Authentication = AuthenticationProxy

    fun wrapGameCenter(
        authentication: Authentication,
        gameCenter: GameCenter?
    ): AuthorizedGameCenter? =
        gameCenter?.let { AuthorizedGameCenter(authentication, it) }

    fun loadGameCenter(activity: Activity): GameCenter? {
        val clazz = GameCenter::class.java
        val iterator = ServiceLoader.load(clazz, clazz.classLoader).iterator()
        val gameCenters = ArrayList<GameCenter>()
        while (iterator.hasNext()) {
            val gameCenter = iterator.next()
            gameCenter.load(activity)
            gameCenters.add(gameCenter)
        }
        // Every implementation is loaded before the count is checked. With two registrations, both
        // load calls run and then this throws; with none, the result is null.
        if (gameCenters.size > 1) {
            throw IllegalStateException("Multiple implementations available when expecting only one for: '${clazz.name}'")
        }
        return gameCenters.firstOrNull()
    }
}
