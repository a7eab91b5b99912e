package app.billing2

import com.ixtenix.felis.billing.api.Billing

/**
 * Exposes the user's paid status and lets callers observe changes to it.
 */
interface PaidUser {

    /**
     * True if user is paid.
     */
    val isPaid: Boolean

    /**
     * Remove change listener for paid status.
     *
     * @param listener listener to remove
     */
    fun removeListener(listener: Billing.PaidStatusListener)

    /**
     * Add  change listener for paid status.
     *
     * @param listener listener to add
     */
    fun addListener(listener: Billing.PaidStatusListener)
}
