package shared.support.common.util.helpers.products

import com.ixtenix.felis.billing.api.InAppProduct
import felis.billing.impl.ProductImpl

/**
 * A product known only by its id, as the engine names it without a type: a consumable, the type
 * BillingCore also gives a product it rebuilds from an id.
 */
fun String.toInAppProduct(): InAppProduct = ProductImpl(this, InAppProduct.InAppProductType.Consumable)
