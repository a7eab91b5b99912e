/*
 * An extension that forwards a purchase and its product to purchase verification scheduling.
 */
package app.billing2

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.database.Purchase

internal suspend fun PurchaseProcessor.schedulePurchase(purchase: Purchase, product: InAppProduct) =
    schedulePurchaseVerification(purchase, product =product )
