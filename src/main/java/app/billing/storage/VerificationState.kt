/*
 * Verification progress of a stored purchase, serialized by Moshi under the short @Json names.
 */
package app.billing.storage

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class VerificationState {
    @Json(name = "u")
    Unverified,
    @Json(name = "v")
    Verified,
    @Json(name = "cN")
    ConsumerNotified
}
