package app.zenvario

import androidx.fragment.app.FragmentActivity
import felis.callback.Loader
import kotlinx.coroutines.flow.StateFlow

/**
 * Contract for purchase limits and permission state. Both flows are nullable, so an absent
 * implementation can report no state.
 */
interface ZenvaRioService : Loader<Unit> {
    enum class Permission {
        UNDEFINED,
        ALLOWED,
        BLOCKED
    }

    suspend fun requestPermission(activity: FragmentActivity)
    suspend fun hasReachedMonthlyLimit(value: Double): Boolean
    suspend fun isItemPriceExceedingLimit(value: Double): Boolean
    suspend fun loadUserData(): ZenvaRioUserData?

    val permissionState: StateFlow<Permission>?
    val allowedFlow: StateFlow<Boolean>?

    fun notifyPurchase(fragmentActivity: FragmentActivity, async: Boolean, iapId: String)

    fun showPurchaseDialog(fragmentActivity: FragmentActivity, max: Int)
    fun showPermissionDialog(fragmentActivity: FragmentActivity)

    /** True while the service holds play; null when it reports no state. */
    fun shouldPauseFlow(): StateFlow<Boolean>?

    /** Told when the game moves to another scene. */
    fun onGameTransition(fragmentActivity: FragmentActivity, sceneIndex: Int)
}
