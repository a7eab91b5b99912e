/*
 * Maps consent framework fields to their "IABTCF_" key names, such as "IABTCF_TCString" for the
 * consent string and "IABTCF_gdprApplies".
 */
package f.e.b.b.k.b.d.keys

internal enum class TcfKey(val key: String) {

    TCF_CONSENT_STRING("IABTCF_TCString"),
    TCF_VENDOR_CONSENTS("IABTCF_VendorConsents"),
    TCF_VENDOR_LEGITIMATE_INTERESTS("IABTCF_VendorLegitimateInterests"),
    TCF_PURPOSE_CONSENTS("IABTCF_PurposeConsents"),
    TCF_PURPOSE_LEGITIMATE_INTERESTS("IABTCF_PurposeLegitimateInterests"),
    TCF_GDPR_APPLIES("IABTCF_gdprApplies")
}
