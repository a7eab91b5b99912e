/*
 * Contract for saving, clearing and reading a purchase payload by product id.
 */
package app.billing2

interface PurchasePreferences {
    fun savePurchase(
            productId: String,
            payload: String?
    )

    fun clearPurchase(productId: String)
    fun getPayload(productId: String): String?
}
