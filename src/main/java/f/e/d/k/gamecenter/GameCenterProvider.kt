/*
 * Hands out a GameCenter for a FragmentActivity from a shared LifecycleOwnerCache. When
 * getOrCreate needs a new entry, it is built through ActivityNavigator's createController, and
 * null is an allowed result.
 */
package f.e.d.k.gamecenter

import androidx.fragment.app.FragmentActivity
import f.e.d.k.gamecenter.loader.ActivityNavigator
import com.ixtenix.felis.core.util.LifecycleOwnerCache

class GameCenterProvider {
    companion object {

        val gameCenterCache =
            LifecycleOwnerCache<GameCenter?>()

        fun getGameCenter(activity: FragmentActivity): GameCenter? {
            return gameCenterCache.getOrCreate(activity) {
                ActivityNavigator(activity, activity.applicationContext).createController()
            }
        }
    }
}
