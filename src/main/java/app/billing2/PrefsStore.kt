/*
 * Keeps one pending purchase (product id plus optional payload) in SharedPreferences under fixed
 * keys. Saving overwrites any earlier entry. Clearing and lookup act only when the stored id
 * matches the given one.
 */
package app.billing2

import android.content.SharedPreferences
import androidx.core.content.edit

class PrefsStore(private val prefs: SharedPreferences) : PurchasePreferences {
    @Synchronized
    override fun savePurchase(
            productId: String,
            payload: String?
    ) {
        prefs.edit {
            putString("BillingPreferences.productId", productId)
            putString("BillingPreferences.payload", payload)
        }
    }

    @Synchronized
    override fun clearPurchase(productId: String) {
        // Clearing for a different product leaves the stored entry intact.
        if (prefs.getString("BillingPreferences.productId", null) != productId) {
            return
        }

        prefs.edit {
            remove("BillingPreferences.productId")
            remove("BillingPreferences.payload")
        }
    }

    @Synchronized
    override fun getPayload(productId: String): String? {
        // A mismatched or absent stored id yields null even if a payload exists.
        return if (prefs.getString("BillingPreferences.productId", null) != productId) {
            null
        } else {
            prefs.getString("BillingPreferences.payload", null)
        }
    }
}
