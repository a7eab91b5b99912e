package billing.di

import android.content.Context
import app.billing.google.flow.PurchaseUpdateHandler
import app.news.CoroutineUtils
import f.b.a.a.d

class BillingClientProvider(
  val contextProvider: m.a.a<Context>,
  val handlerProvider: m.a.a<PurchaseUpdateHandler>
) : l.b.c<d> {

  override fun get(): d {
    val context = contextProvider.get()
    val purchaseUpdateHandler = handlerProvider.get()
    // Both providers are resolved first; a null from either aborts with IllegalArgumentException
    // before any client exists.
    if (context == null) {
      throw IllegalArgumentException("Please provide a valid Context.")
    }
    if (purchaseUpdateHandler == null) {
      throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
    }
    // Billing client with pending purchases enabled
    return d(true, context, purchaseUpdateHandler).apply {
      // Runs once on each new client, before it is returned.
      CoroutineUtils.h(this)
    }
  }
}
