/*
 * The purchase details are kept as this class's own fields. The base name is empty and the
 * parameters are null.
 */
package analytics.event.predefined

class PurchaseEvent(
    val productId: String,
    val price: Double,
    val currency: String
): EventWithParams("", null)
