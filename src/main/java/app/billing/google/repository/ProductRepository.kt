package app.billing.google.repository

import com.ixtenix.felis.billing.api.InAppProduct
import f.b.a.a.o_2

/**
 * Lookups may throw on billing failure; a null result is permitted.
 */
interface ProductRepository {
  @Throws(Exception::class)
  suspend fun getProductDetails(product: InAppProduct): o_2?

  @Throws(Exception::class)
  suspend fun getProductDetails(products: List<InAppProduct>): List<o_2>?
}
