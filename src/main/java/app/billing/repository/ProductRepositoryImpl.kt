/*
 * Caches product definitions and their store details, and loads those details on the default
 * dispatcher. A load first replaces the cached products, then runs inside the billing connection.
 * Inside it, the data source's callback is turned into a suspension, the returned details are
 * cached, and each one is paired with any stored purchase for its product. Each outcome is logged
 * to analytics with the elapsed time. Lookups by product id read only the cached lists.
 */
package app.billing.repository

import android.os.SystemClock
import app.billing2.BillingConnection
import f.e.d.g.b.continuation.ContinuationListener
import app.sdk.core.billing.impl.error.SilentBillingException
import app.billing.event.LoadProductsDetailsEvent
import felis.billing.impl.ProductDetails
import analytics.core.Analytics
import app.util.findFirstSynchronized
import app.util.replaceAllSynchronized
import app.utils.toProductDetails
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

internal class ProductRepositoryImpl(
    private val serviceConnection: BillingConnection,
    private val purchaseRepository: PurchaseRepository,
    private val analytics: Analytics,
    private val defaultDispatcher: CoroutineDispatcher
) : ProductRepository {

    /**
     * Must be set through setDataSource before loadProductDetails runs; otherwise the access
     * throws inside the coroutine block and surfaces as a failed load.
     */
    private lateinit var dataSource: InAppProductDataSource

    /**
     * Both caches are replaced wholesale on each load and are read by matching productId.
     */
    private val cachedProducts = ArrayList<InAppProduct>()
    private val cachedProductDetails = ArrayList<InAppProductDetails>()

    override fun setDataSource(dataSource: InAppProductDataSource) {
        this.dataSource = dataSource
    }

    override suspend fun getProducts(): List<InAppProduct> {
        // Returns a copy taken under the list's lock, so the caller's list is not changed by later
        // loads.
        return synchronized(cachedProducts) { ArrayList(cachedProducts) }
    }

    override suspend fun getProduct(productId: String): InAppProduct? {

        return withContext(defaultDispatcher) {
            cachedProducts.findFirstSynchronized {
                it.productId == productId
            }
        }
    }

    override suspend fun loadProductDetails(
        products: List<InAppProduct>
    ): List<ProductDetails> {

        return withContext(defaultDispatcher) {
            val start = SystemClock.elapsedRealtime()
            // Products are cached before details are fetched, so getProduct finds them even if the
            // fetch fails.
            cachedProducts.replaceAllSynchronized(products)

            try {
                serviceConnection.execute {
                    // ContinuationListener takes the continuation, so the data source's
                    // asynchronous result resumes this suspension.
                    val details = suspendCancellableCoroutine<List<InAppProductDetails>> {
                        try {
                            dataSource.invoke(products, ContinuationListener(it))
                        } catch (t: Throwable) {
                            // A synchronous throw from the data source resumes with that error, so
                            // it reaches the outer catch, is logged and is rethrown.
                            it.resumeWithException(t)
                        }
                    }

                    cachedProductDetails.replaceAllSynchronized(details)

                    // Details with no stored purchase for their product id are converted with
                    // null.
                    val purchases = purchaseRepository.getPurchasesByProductId(products)

                    details.map { details ->
                        details.toProductDetails(purchases[details.productId])
                    }.also {
                        analytics.logEventIfActive(
                            LoadProductsDetailsEvent(SystemClock.elapsedRealtime() - start, true, null)
                        )
                    }
                }
            } catch (e: Exception) {
                // A SilentBillingException is not logged as a failure, but it is still rethrown
                // like every other exception.
                if (e !is SilentBillingException) {
                    analytics.logEventIfActive(
                        LoadProductsDetailsEvent(SystemClock.elapsedRealtime() - start, false, e.message)
                    )
                }
                throw e
            }
        }
    }

    /**
     * Only details cached by the most recent successful load are found here.
     */
    override suspend fun getProductDetails(productId: String): InAppProductDetails? {
        return withContext(defaultDispatcher) {
            cachedProductDetails.findFirstSynchronized {
                it.productId == productId
            }
        }
    }
}
