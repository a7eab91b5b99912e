/*
 * Forwards the game engine's achievement and leaderboard requests to an optional GameCenter, and
 * sends each call through activityScope. Requests that open a screen need sign-in first. If the
 * user is not signed in, the request is stored in one of three pending fields and a manual sign-in
 * starts, and the sign-in callback registered at construction replays it. Numeric achievement and
 * leaderboard numbers are turned into string ids through two maps that are read from string-array
 * resources when the object is built. When gameCenter is null, isAvailable is false and every call
 * does nothing.
 */
package app.gamecenter.binding

import android.util.SparseArray
import app.auth.AuthenticationException
import app.auth.AuthenticationInfo
import app.auth.SignInMode
import app.engine.helper.IntegerResources
import app.errorreporting.ErrorReporter
import app.links.Logger2
import f.e.d.k.gamecenter.GameCenter
import com.ixtenix.engine.gamecenter.GameCenterBinding
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.felis.authentication.Authentication
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class GameCenterBindingImpl(
    private val activity: FragmentActivity,
    private val activityScope: CoroutineScope,
    private val engineMessenger: EngineMessenger,
    private val authentication: Authentication,
    private val gameCenter: GameCenter?
) :
    GameCenterBinding {
    private val logTag = "FelisGameCenterBinding"
    /**
     * Pending flags use sentinels: false, an empty id and -1 mean nothing is waiting to be opened
     * after sign-in.
     */
    private var pendingOpenAchievements = false

    private var pendingLeaderboardId = ""
    /**
     * These maps are filled during construction, so the resources must be readable then, and a
     * malformed entry throws from the constructor.
     */
    private val achievementIds = loadIdMap(IntegerResources.achievements)
    private val leaderboardIds = loadIdMap(IntegerResources.leaderboard)

    private var pendingLeaderboardIndex = -1
    /**
     * When GameCenter reports it is unavailable, the engine gets a cancelled-dialog event with an
     * empty payload, so it can stop waiting on the screen it asked for.
     */
    private val gameCenterCallback = object : GameCenter.GameCenterCallback {
        override fun onUnavailable() {
            engineMessenger.sendEvent("_NativeDialogCancelled", "")
        }
    }

    /**
     * This runs after every property above is initialised, so the replay path can use the maps and
     * the callback.
     */
    init {
        authentication.signIn(activity, object : Authentication.SignInCallback {
            override fun onSuccess(info: AuthenticationInfo) {
                // At most one pending request is replayed per success, in the order achievements,
                // leaderboard index, then leaderboard id. Any other pending value stays set until
                // a later success or a failure.
                if (pendingOpenAchievements) {
                    openAchievements()
                    pendingOpenAchievements = false
                } else if (pendingLeaderboardIndex != -1) {
                    openLeaderboard(pendingLeaderboardIndex)
                    pendingLeaderboardIndex = -1
                } else if (pendingLeaderboardId.isNotEmpty()) {
                    openLeaderboard(pendingLeaderboardId)
                    pendingLeaderboardId = ""
                }
            }

            override fun onFailure(type: SignInMode, error: AuthenticationException) {
                // A failed sign-in drops every pending request, so a later success will not open a
                // screen the user no longer asked for.
                pendingOpenAchievements = false
                pendingLeaderboardId = ""
                pendingLeaderboardIndex = -1
            }
        })
    }

    // Each entry of the string array has the form "<number> <id>".
    private fun loadIdMap(resId: Int): SparseArray<String> {
        val result = SparseArray<String>()

        activity.resources.getStringArray(resId)
            .forEach {
                // For example, "3 leaderboard_a" splits into "3" and "leaderboard_a" and is stored
                // under key 3. A non-numeric first part or a missing second part throws, and a
                // repeated number keeps the later entry.
                val values = it.split(" ")

                result.put(values[0].toInt(), values[1])
            }
        return result
    }

    override fun isAvailable(): Boolean {
        return gameCenter?.isAvailable() ?: false
    }

    override fun incrementAchievement(achievementId: String, amount: Int) {
        activityScope.launch {
            ErrorReporter.leaveTaggedBreadcrumb(logTag, "incrementAchievement")
            gameCenter?.incrementAchievement(achievementId, amount)
        }
    }

    override fun openAchievements() {
        activityScope.launch {
            // If the user is not signed in, the request is remembered and a manual sign-in starts;
            // the callback in init reopens it on success.
            if (authentication.isSignedIn()) {
                ErrorReporter.leaveTaggedBreadcrumb(logTag, "openAchievements")
                gameCenter?.loadAchievements(gameCenterCallback)
            } else {
                pendingOpenAchievements = true
                authentication.startManualSignIn(activity)
            }
        }
    }

    override fun openLeaderboard(gameId: String) {
        activityScope.launch {
            if (authentication.isSignedIn()) {
                ErrorReporter.leaveTaggedBreadcrumb(logTag, "openLeaderboard")
                gameCenter?.loadLeaderboard(gameId, gameCenterCallback)
            } else {
                pendingLeaderboardId = gameId
                authentication.startManualSignIn(activity)
            }
        }
    }

    override fun setAchievementSteps(achievementNumber: Int, steps: Int, percentage: Float) {
        activityScope.launch {
            // SparseArray returns null for an unmapped number, which is logged rather than sent.
            val id = achievementIds.get(achievementNumber)

            if (id != null) {
                ErrorReporter.leaveTaggedBreadcrumb(logTag, "setAchievementSteps")
                gameCenter?.setAchievementSteps(id, steps)
            } else {
                Logger2.log("Undefined achievement id")
            }
        }
    }

    override fun submitGameScore(gameId: String, amount: Long) {
        activityScope.launch {
            ErrorReporter.leaveTaggedBreadcrumb(logTag, "submitGameScore")
            gameCenter?.submitScore(gameId, amount)
        }
    }

    override fun unlockAchievement(achievementId: String) {
        activityScope.launch {
            ErrorReporter.leaveTaggedBreadcrumb(logTag, "unlockAchievement")
            gameCenter?.unlockAchievement(achievementId)
        }
    }

    override fun incrementAchievement(achievementNumber: Int, steps: Int, percentage: Float) {
        activityScope.launch {
            val id = achievementIds.get(achievementNumber)

            if (id != null) {
                ErrorReporter.leaveTaggedBreadcrumb(logTag, "incrementAchievement")
                gameCenter?.incrementAchievement(id, steps)
            } else {
                Logger2.log("Undefined achievement id")
            }
        }
    }

    override fun openLeaderboard(leaderboardIndex: Int) {
        activityScope.launch {
            if (authentication.isSignedIn()) {
                // The index is looked up only once the user is signed in. When not signed in, the
                // raw index is stored, even an unmapped one, and is resolved when it is replayed.
                val id = leaderboardIds.get(leaderboardIndex)

                if (id != null) {
                    ErrorReporter.leaveTaggedBreadcrumb(logTag, "openLeaderboard")
                    gameCenter?.loadLeaderboard(id, gameCenterCallback)
                } else {
                    Logger2.log("Undefined leaderboard id")
                }
            } else {
                pendingLeaderboardIndex = leaderboardIndex
                authentication.startManualSignIn(activity)
            }
        }
    }

    override fun submitGameScore(leaderboardIndex: Int, score: Long) {
        activityScope.launch {
            // Score submission needs no sign-in check here, unlike the open calls.
            val id = leaderboardIds.get(leaderboardIndex)

            if (id != null) {
                ErrorReporter.leaveTaggedBreadcrumb(logTag, "submitGameScore")
                gameCenter?.submitScore(id, score)
            } else {
                Logger2.log("Undefined leaderboard id")
            }
        }
    }

    override fun unlockAchievement(achievementNumber: Int) {
        activityScope.launch {
            // An unknown achievement number is logged and nothing is unlocked.
            val id = achievementIds.get(achievementNumber)

            if (id != null) {
                ErrorReporter.leaveTaggedBreadcrumb(logTag, "unlockAchievement")
                gameCenter?.unlockAchievement(id)
            } else {
                Logger2.log("Undefined achievement id")
            }
        }
    }
}
