/*
 * Declares suspending lookups of store product details for one product or for a list; both may
 * throw and may return null.
 */
package app.billing.google.repository

import com.ixtenix.felis.billing.api.InAppProduct
import com.android.billingclient.api.ProductDetails

interface ProductRepository {
  @Throws(Exception::class)
  suspend fun getProductDetails(product: InAppProduct): ProductDetails?

  @Throws(Exception::class)
  suspend fun getProductDetails(products: List<InAppProduct>): List<ProductDetails>?
}
