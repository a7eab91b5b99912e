/*
 * Fetches Google Play product details on the given dispatcher through a lazily obtained
 * BillingClient. A single lookup answers from the in-memory cache when it can and otherwise
 * queries the store. A list lookup queries in-app and subscription ids separately, then replaces
 * the cache with the combined result. List queries go through queryProductDetails, which times
 * each call, logs an analytics event and throws on any non-zero response code.
 */
package app.billing.google.repository

import android.os.SystemClock
import analytics.core.Analytics
import app.billing.event.SdkQueryProductsEvent
import app.utils.reportBillingError
import com.ixtenix.felis.billing.api.InAppProduct
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ProductRepositoryImpl(
  val billingClient: dagger.Lazy<BillingClient>,
  val analytics: Analytics,
  val dispatcher: CoroutineDispatcher
) : ProductRepository {

  /**
   * Shared across threads, so each read and write locks on the list itself; it holds the result of
   * the latest list query.
   */
  val cachedProducts: ArrayList<ProductDetails> = ArrayList()

  @Throws(Exception::class)
  override suspend fun getProductDetails(product: InAppProduct): ProductDetails? =
    withContext(dispatcher) {
      // In order to avoid querying the details of the same product multiple times a cache is used
      synchronized(cachedProducts) {
        // The lock covers only this lookup, and on a miss the store query below runs unlocked, so
        // concurrent misses may each query.
        cachedProducts.find { o -> o.productId == product.productId }?.let { return@withContext it }
      }
      // Any type other than Subscription is queried as a one-time product.
      val productType = when (product.type) {
        InAppProduct.InAppProductType.Subscription -> "subs"
        else -> "inapp"
      }

      val products = listOf(
        QueryProductDetailsParams.Product.newBuilder()
          .setProductId(product.productId)
          .setProductType(productType)
          .build()
      )

      val productDetailsResult = billingClient.get().queryProductDetails(
        QueryProductDetailsParams.newBuilder().setProductList(products).build()
      )

      // A response code of 0 is OK; anything else throws with the store's debug message.
      if (productDetailsResult.billingResult.responseCode != 0) {
        throw Exception(
          "Error while retrieving details for product '${product.productId}' " +
              "(debugMessage: ${productDetailsResult.billingResult.debugMessage})"
        )
      }

      // Null when the store returns no details for the id; this result is not added to the cache.
      return@withContext productDetailsResult.productDetailsList?.firstOrNull()
    }

  override suspend fun getProductDetails(
    products: List<InAppProduct>
  ): List<ProductDetails>? = withContext(dispatcher) {
    val inAppProducts = mutableListOf<ProductDetails>()
    val inAppSkuList = products.filter { it.type != InAppProduct.InAppProductType.Subscription }
      .map { it.productId }
    inAppProducts.addAll(
      queryProductDetails(inAppSkuList, "inapp")
    )

    // Subscriptions are only queried when the client is ready and supports them
    val client = billingClient.get()
    // A non-zero code here leaves subscriptions out without throwing, while an in-app failure
    // above would already have thrown.
    val subscriptionsSupport = client.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
    val subscriptionsProducts: List<ProductDetails> =
      if (subscriptionsSupport.responseCode != 0) {
        listOf()
      } else {
        val subscriptionsSkuList =
          products.filter { it.type == InAppProduct.InAppProductType.Subscription }
            .map { it.productId }
        queryProductDetails(subscriptionsSkuList, "subs")
      }

    val allProducts = mutableListOf<ProductDetails>().apply {
      addAll(inAppProducts)
      addAll(subscriptionsProducts)
    }

    // update the cache with the new products
    synchronized(cachedProducts) {
      // Clearing first drops details from earlier calls that are not in this request: caching A
      // and then querying [B] leaves only B.
      cachedProducts.clear()
      cachedProducts.addAll(allProducts)
    }
    return@withContext allProducts
  }

  suspend fun queryProductDetails(
    idList: List<String>,
    type: String
  ): List<ProductDetails> {
    // An empty id list returns at once, without calling the client or logging an event.
    if (idList.isEmpty()) return emptyList()

    // Start of the timing: 1000 here and 1250 after the call yield 250 ms in the event.
    val currentTime = SystemClock.elapsedRealtime()
    val productList = idList.map { productId ->
      QueryProductDetailsParams.Product.newBuilder()
        .setProductId(productId)
        .setProductType(type)
        .build()
    }

    val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
      .setProductList(productList)
      .build()

    val productDetailsResult = billingClient.get().queryProductDetails(queryProductDetailsParams)
    val billingResult = productDetailsResult.billingResult
    val debugMessage = billingResult.debugMessage

    return if (billingResult.responseCode == 0) {
      analytics.logEventIfActive(
        SdkQueryProductsEvent(
          SystemClock.elapsedRealtime() - currentTime,
          type,
          true,
          null
        )
      )
      productDetailsResult.productDetailsList ?: emptyList()
    } else {
      val debugMessageLog = "\'${billingResult.responseCode}\', message: \'$debugMessage\'"
      val errorMessage = "Querying products failed (code: $debugMessageLog)"
      // The failure is reported and logged before the throw, so analytics records it even if the
      // caller catches the exception.
      analytics.reportBillingError("querySkuDetails", billingResult)
      analytics.logEventIfActive(
        SdkQueryProductsEvent(
          SystemClock.elapsedRealtime() - currentTime,
          type,
          false,
          errorMessage
        )
      )
      throw Exception("$errorMessage (debugMessage: $debugMessage)")
    }
  }
}
