package felis.billing.impl

import android.os.Looper
import com.android.billingclient.api.ProductDetails as StoreProductDetails
import com.android.billingclient.api.StandInStore
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.sabretooth.HostProviders
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BillingFlowTest {
    private fun product(id: String) = object : InAppProduct {
        override val productId = id
        override val type = InAppProduct.InAppProductType.Consumable
    }

    private fun <T> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        error("timed out")
    }

    @Test
    fun productsGivenToTheStoreReachTheListenersAsDetails() {
        HostProviders.install()
        StandInStore.reset()
        StandInStore.products.add(StoreProductDetails("""{"productId":"gems","type":"inapp","title":"Gems",
            "oneTimePurchaseOfferDetails":{"formattedPrice":"€1.99","priceAmountMicros":1990000,"priceCurrencyCode":"EUR"}}"""))
        var listed: List<ProductDetails>? = null
        BillingDelegate.addProductsListener(Billing.ProductsListener { listed = it })
        BillingDelegate.setProducts(listOf(product("gems")))
        val details = await { listed }
        assertEquals(listOf("gems"), details.map { it.productId })
        assertEquals("€1.99", details[0].formattedPrice)
        assertEquals(1.99, details[0].cost()!!, 0.0)
    }
}
