/*
 * Wraps another GameCenter so that calls reach it only while authentication.isSignedIn() returns
 * true at the moment of the call. When signed out, score, step, increment and unlock writes are
 * silently dropped. The two load requests instead call the listener's onUnavailable, so callers
 * still get an answer. isAvailable and load are always forwarded, so the wrapped center can be
 * loaded and queried before sign-in.
 */
package f.e.d.k.gamecenter

import android.app.Activity
import com.ixtenix.felis.authentication.Authentication

class AuthorizedGameCenter(
    val authentication: Authentication,
    val gameCenter: GameCenter
) : GameCenter {

    override fun loadLeaderboard(
        leaderboardId: String,
        listener: GameCenter.GameCenterCallback
    ) {
        // Sign-in is checked again on every call and never cached.
        when {
            authentication.isSignedIn() -> gameCenter.loadLeaderboard(leaderboardId, listener)
            else -> listener.onUnavailable()
        }
    }

    override fun setAchievementSteps(id: String, steps: Int) {
        if (authentication.isSignedIn()) {
            gameCenter.setAchievementSteps(id, steps)
        }
    }

    override fun incrementAchievement(id: String, steps: Int) {
        if (authentication.isSignedIn()) {
            gameCenter.incrementAchievement(id, steps)
        }
    }

    override fun isAvailable() = gameCenter.isAvailable()

    override fun load(arg: Activity) = gameCenter.load(arg)

    override fun submitScore(leaderboardId: String, score: Long) {
        if (authentication.isSignedIn()) {
            gameCenter.submitScore(leaderboardId, score)
        }
    }

    override fun loadAchievements(listener: GameCenter.GameCenterCallback) {
        when {
            authentication.isSignedIn() -> gameCenter.loadAchievements(listener)
            else -> listener.onUnavailable()
        }
    }

    override fun unlockAchievement(id: String) {
        if (authentication.isSignedIn()) {
            gameCenter.unlockAchievement(id)
        }
    }
}
