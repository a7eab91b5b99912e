/*
 * Checks three billing rules against the Purchase row in stored. A Moshi-backed JsonParserImpl
 * turns the row into JSON and back unchanged. mapToPurchase turns a store InAppPurchase into a new
 * row or merges it into an existing one. PrefsStore keeps one saved payload in the shared
 * preferences it is given. Variants are made with copy, so stored itself is never changed.
 */
package app.billing

import app.billing.storage.PurchaseState
import app.billing.storage.VerificationState
import app.billing2.PrefsStore
import app.cache.log.JsonParserImpl
import billing.iap.mapper.mapToPurchase
import billing.iap.model.InAppPurchase
import com.ixtenix.felis.billing.api.Purchase.PurchaseState as StoreState
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.PurchasePriceImpl
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import com.squareup.moshi.Moshi
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BillingRulesTest {

    /**
     * A row already past purchase: consumed by the consumer, verified, with a price and a JSON
     * payload. The merge test expects it back as it is.
     */
    private val stored = Purchase(
        id = 7, productId = "gems", transactionId = "GPA.1", token = "tok", payload = "{\"a\":1}",
        processorState = PurchaseState.ConfirmedByConsumer, verificationState = VerificationState.Verified,
        verificationData = PurchaseVerificationDataImpl(true, PurchasePriceImpl(1.99, "EUR")),
        isPromotional = false, custom = null
    )

    @Test
    fun storedPurchaseSurvivesTheJsonHandedToTheWorkers() {
        val parser = JsonParserImpl { Moshi.Builder().build() }
        // The round trip is compared with assertEquals, so whatever equality Purchase defines must
        // hold across toJson and then fromJson.
        assertEquals(stored, parser.fromJson(Purchase::class.java, parser.toJson(Purchase::class.java, stored)))
    }

    @Test
    fun storePurchaseMergesIntoStoredRowByState() {
        val pending = InAppPurchase("gems", "GPA.1", "tok", StoreState.Pending)
        val bought = pending.copy(state = StoreState.Purchased)

        // A new row gets id 0 and the given payload. A purchased store state maps to BuyCompleted
        // and Unverified, and a pending one maps to BuyPending.
        val fresh = bought.mapToPurchase("payload")
        assertEquals(listOf(0L, "payload"), listOf(fresh.id, fresh.payload))
        assertEquals(PurchaseState.BuyCompleted, fresh.processorState)
        assertEquals(VerificationState.Unverified, fresh.verificationState)
        assertEquals(PurchaseState.BuyPending, pending.mapToPurchase(null).processorState)

        // A pending row is moved on when the store reports it bought; later states are kept.
        val wasPending = stored.copy(processorState = PurchaseState.BuyPending)
        assertEquals(PurchaseState.BuyCompleted, bought.mapToPurchase("other", wasPending).processorState)
        // Merging into stored, which is already ConfirmedByConsumer, changes nothing, not even the
        // payload: "other" is dropped.
        val merged = bought.mapToPurchase("other", stored)
        assertEquals(stored, merged)
    }

    @Test
    fun payloadSlotHoldsOneProductAndClearsOnlyItsOwn() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("FelisBillingCore", Context.MODE_PRIVATE)
        val store = PrefsStore(prefs)
        // Saving coins replaces gems, so gems has no payload afterwards. Clearing gems then leaves
        // coins in place.
        store.savePurchase("gems", "p1")
        store.savePurchase("coins", "p2")
        assertNull(store.getPayload("gems"))
        store.clearPurchase("gems")
        assertEquals("p2", store.getPayload("coins"))
        store.clearPurchase("coins")
        assertNull(store.getPayload("coins"))
    }
}
