/*
 * Lifecycle states of a stored purchase; Moshi reads and writes them under the short @Json names
 * instead of the constant names.
 */
package app.billing.storage

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class PurchaseState {
    @Json(name = "e")
    Expired,
    @Json(name = "bP")
    BuyPending,
    @Json(name = "bC")
    BuyCompleted,
    @Json(name = "cBC")
    ConfirmedByConsumer,
    @Json(name = "cOS")
    ConfirmedOnStore
}
