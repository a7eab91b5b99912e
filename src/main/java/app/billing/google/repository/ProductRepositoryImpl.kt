package app.billing.google.repository

import android.os.SystemClock
import analytics.core.Analytics
import app.billing.event.SdkQueryProductsEvent
import app.utils.reportBillingError
import com.ixtenix.felis.billing.api.InAppProduct
import f.b.a.a.c
import f.b.a.a.d
import f.b.a.a.j0
import f.b.a.a.o_2
import f.b.a.a.v
import j.z.G0
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ProductRepositoryImpl(
  val billingClient: l.a<c>,
  val analytics: Analytics,
  val dispatcher: CoroutineDispatcher
) : ProductRepository {

  /**
   * Guarded by synchronizing on itself because withContext may run on several dispatcher threads.
   */
  val cachedProducts: ArrayList<o_2> = ArrayList()

  @Throws(Exception::class)
  override suspend fun getProductDetails(product: InAppProduct): o_2? =
    withContext(dispatcher) {
      // In order to avoid querying the details of the same product multiple times a cache is used
      synchronized(cachedProducts) {
        // A cache hit skips the query. Single lookups only read the cache and never add to it.
        cachedProducts.find { o -> o.c == product.id }?.let { return@withContext it }
      }
      val productType = when (product.type) {
        InAppProduct.InAppProductType.Subscription -> "subs"
        else -> "inapp"
      }

      val products = listOf(
        v.b.a().apply {
          this.a = product.id
          this.b = productType
        }.a()
      )

      val productDetailsResult = billingClient.get().G0(
        v(v.a().apply {
          a(products)
        })
      )

      // A nonzero response code throws, so nothing from a failed query is returned.
      if (productDetailsResult.a_4.a != 0) {
        throw Exception(
          "Error while retrieving details for product '${product.id}' " +
              "(debugMessage: ${productDetailsResult.a_4.b})"
        )
      }

      // Null when the result list is null or empty.
      return@withContext productDetailsResult.b?.firstOrNull()
    }

  override suspend fun getProductDetails(
    products: List<InAppProduct>
  ): List<o_2>? = withContext(dispatcher) {
    val inAppProducts = mutableListOf<o_2>()
    val inAppSkuList = products.filter { it.type != InAppProduct.InAppProductType.Subscription }
      .map { it.id }
    inAppProducts.addAll(
      queryProductDetails(inAppSkuList, "inapp")
    )

    // Subscriptions are only queried when the client is ready and supports them
    val client = billingClient.get() as d
    // Subscription ids are queried only when the chosen result has code 0. Otherwise they add an
    // empty list.
    val subscriptionsSupport = if (!client.a()) j0.j else if (client.h) j0.i else j0.l
    val subscriptionsProducts: List<o_2> =
      if (subscriptionsSupport.a != 0) {
        listOf()
      } else {
        val subscriptionsSkuList =
          products.filter { it.type == InAppProduct.InAppProductType.Subscription }
            .map { it.id }
        queryProductDetails(subscriptionsSkuList, "subs")
      }

    val allProducts = mutableListOf<o_2>().apply {
      addAll(inAppProducts)
      addAll(subscriptionsProducts)
    }

    // update the cache with the new products
    synchronized(cachedProducts) {
      // Cleared before refilling, so the cache holds only the latest batch and ids missing from
      // this call drop out.
      cachedProducts.clear()
      cachedProducts.addAll(allProducts)
    }
    return@withContext allProducts
  }

  suspend fun queryProductDetails(
    idList: List<String>,
    type: String
  ): List<o_2> {
    // An empty list returns before any query or analytics event.
    if (idList.isEmpty()) return emptyList()

    // elapsedRealtime is monotonic, so wall-clock changes cannot skew the measured duration.
    val currentTime = SystemClock.elapsedRealtime()
    val productList = idList.map { productId ->
      v.b.a()
        .apply {
          this.a = productId
          this.b = type
        }
        .a()
    }

    val queryProductDetailsParams = v(
      v.a()
        .apply { a(productList) }
    )

    val productDetailsResult = billingClient.get().G0(queryProductDetailsParams)
    val billingResult = productDetailsResult.a_4
    val debugMessage = billingResult.b

    return if (billingResult.a == 0) {
      analytics.logEventIfActive(
        SdkQueryProductsEvent(
          requestDurationMs = SystemClock.elapsedRealtime() - currentTime,
          skuType = type,
          isSuccessful = true,
          errorMessage = null
        )
      )
      productDetailsResult.b ?: emptyList()
    } else {
      // Code 3 and message "x" give "'3', message: 'x'".
      val debugMessageLog = "\'${billingResult.a}\', message: \'$debugMessage\'"
      val errorMessage = "Querying products failed (code: $debugMessageLog)"
      reportBillingError(analytics, "querySkuDetails", billingResult)
      analytics.logEventIfActive(
        SdkQueryProductsEvent(
          requestDurationMs = SystemClock.elapsedRealtime() - currentTime,
          skuType = type,
          isSuccessful = false,
          errorMessage = errorMessage
        )
      )
      // The debug message appears twice: once inside errorMessage and again in the suffix.
      throw Exception("$errorMessage (debugMessage: $debugMessage)")
    }
  }
}
