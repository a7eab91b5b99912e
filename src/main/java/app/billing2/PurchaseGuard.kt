/*
 * Keeps a running total of purchase costs for the current calendar month in SharedPreferences.
 * When constructed, it resets the total if the stored month differs from the current one. It then
 * registers a listener with the notifier, which adds the cost of each purchase whose details have
 * loaded.
 */
package app.billing2

import android.content.SharedPreferences
import androidx.core.content.edit
import com.ixtenix.felis.billing.api.Billing
import felis.billing.impl.PurchaseEvent
import java.util.Calendar

internal class PurchaseGuard(
        purchaseNotifier: PurchaseNotifier,
        private val preferences: SharedPreferences
) : PurchaseCallback {

    /**
     * This is declared above the init block because Kotlin runs initializers in source order, so
     * the listener is already set when init registers it.
     */
    private val billingListener = object : Billing.PurchaseListener {
        override fun onPurchase(update: PurchaseEvent) {
            if (update is PurchaseEvent.DetailsLoaded<*> && update.purchase.transactionId.isNotEmpty()) {
                val cost = update.details.cost()
                if(cost != null) {
                    updateCurrentWasted(cost.toDouble())
                }
            }
        }
    }

    init {
        val month = Calendar.getInstance().get(Calendar.MONTH)
        // The default of -1 never equals Calendar.MONTH (0 to 11), so a first run also resets. For
        // example, a stored 2 with a current month of 3 sets the total to 0.
        if(month != preferences.getInt(PREFS_CURRENT_MONTH, -1)) {
            preferences.edit {
                putInt(PREFS_CURRENT_MONTH, month)
                putFloat(PREFS_WASTED, 0.0f)
            }
        }
        purchaseNotifier.addPurchaseListener(billingListener)
    }

    private fun updateCurrentWasted(amount: Double) {
        preferences.edit {
            putFloat(
                PREFS_WASTED,
                preferences.getFloat(PREFS_WASTED, 0.0f) + amount.toFloat()
            )
        }
    }

    companion object {
        private const val PREFS_CURRENT_MONTH = "PurchaseGuard.currentMonth"
        private const val PREFS_WASTED = "PurchaseGuard.wasted"
    }
}
