package app.billing.repository

import felis.billing.impl.ProductDetails
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

/**
 * Product definitions and their store details; the details lookups depend on an earlier successful
 * loadProductDetails call.
 */
internal interface ProductRepository {

    /**
     * Must be called before loadProductDetails, because the implementation keeps the data source
     * in a lateinit property.
     */
    fun setDataSource(dataSource: InAppProductDataSource)

    /**
     * Returns products definitions added via [loadProductDetails]
     * @return list of products definitions
     */
    suspend fun getProducts(): List<InAppProduct>

    /**
     * Returns product definition for given [productId], product must to be previously added via
     * [loadProductDetails]
     * @return product definition for given [productId]
     */
    suspend fun getProduct(productId: String): InAppProduct?

    /**
     * Caches list of [products] and loads [InAppProductDetails] from the data source.
     * @param products list of product definitions
     * @return list product definition with related purchases if any
     */
    suspend fun loadProductDetails(products: List<InAppProduct>): List<ProductDetails>

    /**
     * Returns product details for given [productId], product details must to be previously
     * loaded via [loadProductDetails]
     * @return product details for given [productId]
     */
    suspend fun getProductDetails(productId: String): InAppProductDetails?
}
