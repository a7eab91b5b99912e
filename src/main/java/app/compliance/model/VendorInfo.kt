/*
 * Wraps a string-to-string vendor info map, empty unless one is passed.
 */
package app.compliance.model

data class VendorInfo(
    val infoMap: Map<String, String> = emptyMap()
)
