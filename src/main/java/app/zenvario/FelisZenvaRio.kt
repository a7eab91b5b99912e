/*
 * Exposes one process-wide ZenvaRioService that forwards every call to an implementation taken
 * lazily from AdapterHolder on first use. When that implementation is null, the suspend checks
 * return false, the flows and user data return null, and the other calls do nothing.
 */
package app.zenvario

import androidx.fragment.app.FragmentActivity
import app.token.AdapterHolder
import kotlinx.coroutines.flow.StateFlow

object FelisZenvaRio : ZenvaRioService {
    private val impl by lazy {
        // Computed once and then cached, so a null result stays null and later calls never retry.
        AdapterHolder(null).adapter
    }

    override suspend fun isItemPriceExceedingLimit(value: Double): Boolean {
        // With no implementation, a price is never reported as over the limit.
        return impl?.isItemPriceExceedingLimit(value) ?: false
    }

    /**
     * Null rather than an empty flow when there is no implementation, so collectors must handle
     * null.
     */
    override val permissionState: StateFlow<ZenvaRioService.Permission>?
        get() = impl?.permissionState

    override val allowedFlow: StateFlow<Boolean>?
        get() = impl?.allowedFlow

    override suspend fun requestPermission(activity: FragmentActivity) {
        impl?.requestPermission(activity)
    }

    override fun showPurchaseDialog(fragmentActivity: FragmentActivity, max: Int) {
        impl?.showPurchaseDialog(fragmentActivity, max)
    }

    override suspend fun loadUserData(): ZenvaRioUserData? {
        return impl?.loadUserData()
    }

    override fun showPermissionDialog(fragmentActivity: FragmentActivity) {
        impl?.showPermissionDialog(fragmentActivity)
    }

    override suspend fun hasReachedMonthlyLimit(value: Double): Boolean {
        // With no implementation, the monthly limit always counts as not reached.
        return impl?.hasReachedMonthlyLimit(value) ?: false
    }

    override fun load(arg: Unit) {
        // Nothing to load; the implementation is created lazily on first use.
    }

    /** The implementation the calls go to, null without one. */
    val zenvaRio: ZenvaRioService?
        get() = impl

    override fun shouldPauseFlow(): StateFlow<Boolean>? {
        return impl?.shouldPauseFlow()
    }

    override fun onGameTransition(fragmentActivity: FragmentActivity, sceneIndex: Int) {
        impl?.onGameTransition(fragmentActivity, sceneIndex)
    }

    override fun notifyPurchase(fragmentActivity: FragmentActivity, async: Boolean, iapId: String) {
        impl?.notifyPurchase(fragmentActivity, async, iapId)
    }
}
