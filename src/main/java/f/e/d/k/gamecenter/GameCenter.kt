/*
 * Contract for a leaderboard, achievement and score service loaded with an Activity. Its load
 * requests answer through a callback whose only declared outcome is onUnavailable.
 */
package f.e.d.k.gamecenter

import android.app.Activity
import felis.callback.Loader

interface GameCenter : Loader<Activity> {

    fun loadLeaderboard(
        leaderboardId: String,
        listener: GameCenterCallback
    )

    fun setAchievementSteps(id: String, steps: Int)

    fun incrementAchievement(id: String, steps: Int)

    fun isAvailable(): Boolean

    fun submitScore(leaderboardId: String, score: Long)

    fun loadAchievements(listener: GameCenterCallback)

    fun unlockAchievement(id: String)

    interface GameCenterCallback {

        fun onUnavailable()
    }
}
