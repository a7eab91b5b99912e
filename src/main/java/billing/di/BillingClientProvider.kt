/*
 * Builds a BillingClient for dependency injection from a provided Context and a purchase update
 * listener. It throws IllegalArgumentException if either provider yields null. The listener
 * receives purchase updates, and pending purchases are enabled. Each get call builds a new client.
 */
package billing.di

import android.content.Context
import app.billing.google.flow.PurchaseUpdateHandler
import com.android.billingclient.api.BillingClient

class BillingClientProvider(
  val contextProvider: javax.inject.Provider<Context>,
  val handlerProvider: javax.inject.Provider<PurchaseUpdateHandler>
) : dagger.internal.Factory<BillingClient> {

  override fun get(): BillingClient {
    val context = contextProvider.get()
    val purchaseUpdateHandler = handlerProvider.get()
    if (context == null) {
      throw IllegalArgumentException("Please provide a valid Context.")
    }
    if (purchaseUpdateHandler == null) {
      throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
    }
    // Billing client with pending purchases enabled
    return BillingClient.newBuilder(context)
      .setListener(purchaseUpdateHandler)
      .enablePendingPurchases()
      .build()
  }
}
