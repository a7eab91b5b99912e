package com.ixtenix.compliance.core.data.internal.sharedpreferences

/**
 * A group of stored keys that share one visibility. keyStart is the prefix that puts a key in the
 * group; key is where the group's visibility is stored (in the public file).
 */
enum class SharedPreferenceGroup(val key: String, val keyStart: String) {
    O7COMPLIANCE("O7GroupVisibility_O7Compliance", "O7Compliance_"),
    IAB_TCF("O7GroupVisibility_IabTcf", "IABTCF_"),
    IAB_US_PRIVACY_STRING("O7GroupVisibility_IabUsPrivacyString", "IABUSPrivacy_")
}
