/*
 * Plain product value: equality compares both id and type.
 */
package felis.billing.impl

import com.ixtenix.felis.billing.api.InAppProduct

internal data class ProductImpl(
    override val productId: String,
    override val type: InAppProduct.InAppProductType
) : InAppProduct
