/*
 * A Runnable that, when run, passes one fixed product list to each product listener of the given
 * notifier through forEachSynchronized.
 */
package app.billing2

import app.util.forEachSynchronized
import felis.billing.impl.ProductDetails

internal class ProductListDispatch(
    private val notifier: PurchaseNotifier,
    private val products: List<ProductDetails>
) : Runnable {
    override fun run() {
        notifier.productListeners.forEachSynchronized {
            it.onProductsChanged(products)
        }
    }
}
