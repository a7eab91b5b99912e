/*
 * Declares suspending operations that list purchases and consume or acknowledge one by its token;
 * each may throw.
 */
package app.billing.google.repository

import com.android.billingclient.api.Purchase

interface PurchaseService {

  @Throws(Exception::class)
  suspend fun queryPurchases(): List<Purchase>

  @Throws(Exception::class)
  suspend fun consumePurchase(token: String)

  @Throws(Exception::class)
  suspend fun acknowledgePurchase(token: String)
}
