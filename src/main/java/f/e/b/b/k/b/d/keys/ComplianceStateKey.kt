/*
 * Public string keys for compliance state, each prefixed "O7Compliance_": data-transformation
 * flags, privacy consent, web bundle version and readiness, cached ad-tracking and network state,
 * and the last known version code. The key text of COMPLIANCE_DATA_UPDATED_TIMESTAMP differs from
 * its constant name.
 */
package f.e.b.b.k.b.d.keys

enum class ComplianceStateKey(val key: String) {

    IS_OBSOLETE_DATA_TRANSFORMED("O7Compliance_IsObsoleteDataTransformed"),
    IS_AGE_LIMIT_PASSED_DATA_TRANSFORMED("O7Compliance_IsAgeLimitPassedDataTransformed"),
    IS_OLD_US_PRIVACY_STRING_TRANSFORMED("O7Compliance_IsOldUsPrivacyStringTransformed"),
    IS_PRIVACY_CONSENT_PASSED("O7Compliance_IsPrivacyConsentPassed"),
    WEB_BUNDLE_VERSION("O7Compliance_WebBundleVersion"),
    IS_WEB_BUNDLE_READY("O7Compliance_IsWebBundleReady"),
    IS_REMOTE_WEB_BUNDLE_AVAILABLE("O7Compliance_IsRemoteWebBundleAvailable"),
    COMPLIANCE_DATA_UPDATED_TIMESTAMP("O7Compliance_DataUpdateTimeSPKey"),
    CACHED_LIMIT_AD_TRACKING_ENABLED("O7Compliance_CachedLimitAdTrackingEnabled"),
    HAS_STATE_BEEN_COLLECTED("O7Compliance_HasStateBeenCollected"),
    LAST_KNOWN_NETWORK_STATE("O7Compliance_LastKnownNetworkState"),
    LAST_KNOWN_VERSION_CODE("O7Compliance_LastKnownVersionCode")
}
