package app.billing.google.repository

import f.b.a.a.r_2

/**
 * Every call suspends and may throw; tokens select the purchase.
 */
interface PurchaseService {

  @Throws(Exception::class)
  suspend fun queryPurchases(): List<r_2>

  @Throws(Exception::class)
  suspend fun consumePurchase(token: String)

  @Throws(Exception::class)
  suspend fun acknowledgePurchase(token: String)
}
