package felis.billing.impl

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.billing.di.BillingComponent
import app.billing.di.BillingComponentImpl
import app.billing.storage.PurchaseState
import app.di.AppComponent
import app.di.CoreComponent
import com.android.billingclient.api.ProductDetails as StoreProductDetails
import com.android.billingclient.api.Purchase as StorePurchase
import com.android.billingclient.api.StandInStore
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.sabretooth.HostProviders
import com.ixtenix.sabretooth.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.runners.MethodSorters
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Billing as the app starts it (FelisBillingInitProvider -> BillingDelegate -> GoogleBilling through ServiceLoader)
 * on the Play Billing stand-in, purchases made from the main activity, the receipts host on a local MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the process starts once: the first completed purchase makes the user paid
class BillingFlowStartTest {
    /**
     * A copy-on-write list can be appended to from a listener's thread while the test thread
     * filters it. A new test instance gets a new list.
     */
    private val events = CopyOnWriteArrayList<PurchaseEvent>()

    @Before
    fun start() {
        // Points the receipt host at the shared local server before the host providers are
        // installed.
        System.setProperty("felis.appHosts", server.url("/").toString())
        HostProviders.install()
        networkUp()
        knownUid()
        StandInStore.reset()
        BillingDelegate.addPurchaseListener { events.add(it) }
    }

    @Test
    fun productsGivenToTheStoreReachTheListenersAsDetails() {
        val details = load(product("gems", InAppProductType.Consumable))
        assertEquals(listOf("gems"), details.map { it.productId })
        // The price text comes straight from detailsJson, and cost is priceAmountMicros 1990000
        // divided by one million, giving 1.99.
        assertEquals("€1.99", details[0].formattedPrice)
        assertEquals(1.99, details[0].cost()!!, 0.0)
    }

    @Test
    fun purchaseOnTheUnpaidStoreIsReportedAsFailed() {
        val gems = product("gems", InAppProductType.Consumable)
        load(gems)
        // true only means the purchase started; its outcome arrives later as a PurchaseEvent.
        assertTrue(BillingDelegate.purchase(activity(), gems))
        val failed = await { events.filterIsInstance<PurchaseEvent.Failed>().firstOrNull() }
        assertEquals("gems", failed.product.productId)
        assertTrue(failed.reason is PurchaseResult.Error)
        assertTrue(StandInStore.getPurchases().isEmpty())
    }

    @Test
    fun aPaidPurchaseIsStoredConfirmedOnTheStoreAndTheUserBecomesPaidWithItsCostCounted() {
        val vip = product("vip", InAppProductType.NonConsumable)
        load(vip)
        var paid: Boolean? = null
        BillingDelegate.addPaidStatusListener { paid = it }
        // Re-reads the PurchaseGuard.wasted float from the billing preferences on each call, so it
        // can be compared before and after the purchase.
        val spentThisMonth = { (BillingComponent.instance as BillingComponentImpl).sharedPreferences.get().getFloat("PurchaseGuard.wasted", 0f) }
        val spentBefore = spentThisMonth()
        // The checkout answers with a purchased store purchase (state 1) carrying token tok-vip.
        StandInStore.checkout = StandInStore.Checkout { bought(it.productId, "tok-vip") }
        assertTrue(BillingDelegate.purchase(activity(), vip))

        // DetailsLoaded is the success event here; it is awaited before the stored state is
        // checked.
        await { events.filterIsInstance<PurchaseEvent.DetailsLoaded<*>>().firstOrNull() }
        assertEquals(PurchaseState.BuyCompleted, stored("tok-vip")!!.processorState)
        assertTrue(await { paid })
        assertTrue(BillingDelegate.isPaidUser())
        // The month's spending grows by the product's 1.99, within a float tolerance.
        assertEquals(spentBefore + 1.99f, spentThisMonth(), 0.001f)

        // The consumer confirms it: the confirmation worker acknowledges it on the store.
        BillingDelegate.consumeProduct(vip)
        // Confirmation runs in a worker, so the test polls until the stored state reaches
        // ConfirmedOnStore.
        await { stored("tok-vip")?.takeIf { it.processorState == PurchaseState.ConfirmedOnStore } }
        assertTrue(StandInStore.getPurchases().single().isAcknowledged)
        assertEquals("vip", await { events.filterIsInstance<PurchaseEvent.Consumed>().firstOrNull() }.product.productId)
    }

    @Test
    fun receiptVerificationMarksThePurchaseVerifiedAndAFailedRequestLeavesItUnverified() {
        val coins = product("coins", InAppProductType.Consumable)
        load(coins)
        StandInStore.checkout = StandInStore.Checkout { bought(it.productId, "tok-coins") }
        assertTrue(BillingDelegate.purchase(activity(), coins))
        val purchase = await { stored("tok-coins") }
        val processor = BillingComponent.instance.purchaseProcessor
        val details = call { BillingComponent.instance.productRepository.getProductDetails("coins") }!!

        // Read by the server thread on the next receipt request. A 503 makes verifyPurchase throw,
        // call rethrows it, and runCatching turns it into a failure.
        receiptAnswer = MockResponse().setResponseCode(503)
        assertTrue(call { runCatching { processor.verifyPurchase(details, purchase, 0) } }.isFailure)
        // The failed request leaves no verification data on the stored purchase.
        assertNull(stored("tok-coins")!!.verificationData)

        receiptAnswer = MockResponse().setBody("""{"responseCode":200}""")
        call { processor.verifyPurchase(details, purchase, 1) }
        val verified = stored("tok-coins")!!.verificationData!!
        assertTrue(verified.isVerified)
        assertEquals(1.99, verified.purchasePrice!!.priceAmount, 0.0)
        // The last recorded receipt request must name both the purchase token and the quoted
        // product id.
        val body = receipts.last().body.readUtf8()
        assertTrue(body, body.contains("tok-coins") && body.contains("\"coins\""))
    }

    @Test
    fun pendingPurchaseIsStoredAsPendingAndNeitherConfirmedNorPaid() {
        val chest = product("chest", InAppProductType.Consumable)
        load(chest)
        val wasPaid = BillingDelegate.isPaidUser()
        // The checkout answers with a purchase in state 2, which the test expects to be stored as
        // BuyPending.
        StandInStore.checkout = StandInStore.Checkout { bought(it.productId, "tok-chest", state = 2) }
        assertTrue(BillingDelegate.purchase(activity(), chest))

        // The engine binding reads Restored as a pending buy.
        assertEquals("chest", await { events.filterIsInstance<PurchaseEvent.Restored>().firstOrNull() }.product.productId)
        assertEquals(PurchaseState.BuyPending, stored("tok-chest")!!.processorState)
        assertTrue(events.none { it is PurchaseEvent.DetailsLoaded<*> || it is PurchaseEvent.Failed })
        assertFalse(StandInStore.getPurchases().single().isAcknowledged)
        // Compared with the value before the purchase, because an earlier test in the same process
        // may already have made the user paid.
        assertEquals(wasPaid, BillingDelegate.isPaidUser())
    }

    @Test
    fun storePurchaseNoLongerHeldIsExpiredWhenProductsAreLoadedAgain() {
        val sword = product("sword", InAppProductType.NonConsumable)
        load(sword)
        StandInStore.checkout = StandInStore.Checkout { bought(it.productId, "tok-sword") }
        assertTrue(BillingDelegate.purchase(activity(), sword))
        assertEquals(PurchaseState.BuyCompleted, await { stored("tok-sword") }.processorState)

        // Refunded on the store: the next load refreshes the stored purchases from it.
        StandInStore.reset()
        load(sword)
        assertEquals(PurchaseState.Expired, await { stored("tok-sword")?.takeIf { it.processorState == PurchaseState.Expired } }.processorState)
    }

    /**
     * Adds a store entry for each product, sets the products, and returns the first list a
     * temporary listener receives. The listener is then removed, so later loads no longer write to
     * this call's local.
     */
    private fun load(vararg products: InAppProduct): List<ProductDetails> {
        products.forEach { StandInStore.products.add(StoreProductDetails(detailsJson(it))) }
        var listed: List<ProductDetails>? = null
        val listener = Billing.ProductsListener { listed = it }
        BillingDelegate.addProductsListener(listener)
        BillingDelegate.setProducts(products.toList())
        return await { listed }.also { BillingDelegate.removeProductsListener(listener) }
    }

    // The device's network is up (validated internet), as the program's and WorkManager's observers read it.
    private fun networkUp() {
        // Both the application and the core component's context are covered; distinct keeps the
        // same manager from being set up twice.
        val contexts = listOf(RuntimeEnvironment.getApplication(), (CoreComponent.instance as AppComponent).getContext())
        contexts.mapNotNull { it.getSystemService(ConnectivityManager::class.java) }.distinct().forEach { manager ->
            val network = manager.activeNetwork!!
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(manager).setNetworkCapabilities(network, capabilities)
            // Registered callbacks are called by hand, so observers that already read the network
            // see it as available and validated.
            shadowOf(manager).networkCallbacks.forEach {
                it.onAvailable(network)
                it.onCapabilitiesChanged(network, capabilities)
            }
        }
    }

    // The signed receipt request carries the UID; the first-activity lookup (other apps of the publisher, the
    // shared file) has no answer on this host, so the UID is the one the program is given (setUid).
    private fun knownUid() {
        val uids = (CoreComponent.instance as AppComponent).uidRetrieverProvider.get()
        // Sets a UID only when none is stored, so a UID set by an earlier test in the process is
        // kept.
        if (uids.getUid() == null) call { uids.setUid("uid-of-an-earlier-run") }
    }

    /**
     * Reads all stored purchases and returns the one with the token, or null while none is stored
     * yet.
     */
    private fun stored(token: String): Purchase? =
        call { BillingComponent.instance.purchaseRepository.getPurchases() }.firstOrNull { it.token == token }

    private fun activity(): Activity {
        // The property is set before the activity is built.
        System.setProperty("robolectric.createActivityContexts", "true")
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    // Runs a suspending call off the main thread while the main looper keeps running.
    private fun <T> call(block: suspend () -> T): T {
        // Awaiting completion with await keeps the main looper running, so work the block posts to
        // the main thread can finish. The final await then returns the result, or rethrows the
        // block's exception.
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        await { result.takeIf { it.isCompleted } }
        return runBlocking { result.await() }
    }

    private fun <T> await(value: () -> T?): T {
        // Polls for up to 20 seconds, idling the main looper and then sleeping 20 ms on each pass,
        // and returns the first non-null value. On timeout it fails with the events seen so far.
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        error("timed out; events: $events")
    }

    companion object {
        private fun product(id: String, type: InAppProductType) = object : InAppProduct {
            override val productId = id
            override val type = type
        }

        /**
         * Every product gets the same one-time offer: 1990000 micros, that is 1.99 EUR, shown as
         * "€1.99".
         */
        private fun detailsJson(product: InAppProduct) = """{"productId":"${product.productId}","type":"inapp",
            "oneTimePurchaseOfferDetails":{"formattedPrice":"€1.99","priceAmountMicros":1990000,"priceCurrencyCode":"EUR"}}"""

        /**
         * The order id is "GPA." plus the token, and the signature is the fixed text "sig".
         */
        private fun bought(productId: String, token: String, state: Int = 1) = StorePurchase(
            """{"orderId":"GPA.$token","productIds":["$productId"],"purchaseToken":"$token","purchaseState":$state}""", "sig"
        )

        /**
         * Volatile, because the test thread writes this value and the server's dispatcher thread
         * reads it.
         */
        @Volatile
        private var receiptAnswer = MockResponse().setBody("""{"responseCode":200}""")
        private val receipts = CopyOnWriteArrayList<RecordedRequest>()

        /**
         * Started once in the companion, so all tests share one server and its URL. Requests
         * outside the receipts path get 404 and are not recorded.
         */
        private val server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    if (!request.path!!.startsWith("/rest/receipts/v2/users")) return MockResponse().setResponseCode(404)
                    receipts.add(request)
                    return receiptAnswer
                }
            }
            start()
        }
    }
}
