/*
 * Kinds of updated data; the value becomes param1 of each data-update event.
 */
package app.compliance.event

enum class PayloadType(
    val value: String
) {
    PREFERENCE_COLLECTOR_WEBAPP_BUNDLE("bundle"),
    COMPLIANCE_MODULE_PAYLOAD("payload"),
    GDPR_TCF20_GLOBAL_VENDOR_LIST("gvl"),
}
