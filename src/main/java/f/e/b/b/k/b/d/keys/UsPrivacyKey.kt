/*
 * Holds the current "IABUSPrivacy_String" key and the older "USPrivacyString" key.
 */
package f.e.b.b.k.b.d.keys

internal enum class UsPrivacyKey(val key: String) {

    IAB_US_PRIVACY_STRING("IABUSPrivacy_String"),
    OLD_US_PRIVACY_STRING("USPrivacyString")
}
