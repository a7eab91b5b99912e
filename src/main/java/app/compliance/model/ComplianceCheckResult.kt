/*
 * Holds a boolean check outcome and, optionally, a fail reason naming which protected-mode,
 * age-limit or consent condition failed.
 */
package app.compliance.model

data class ComplianceCheckResult(
    val value: Boolean,
    val failReason: FailReason? = null
) {
    enum class FailReason {
        APP_PROTECTED_MODE_ACTIVE,
        COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED,
        REMOTE_PROTECTED_MODE_ACTIVE,
        VENDOR_AGE_LIMIT_NOT_PASSED,
        APP_CONSENT_NOT_GIVEN,
        SYSTEM_CONSENT_NOT_GIVEN,
        VENDOR_CONSENT_NOT_GIVEN
    }
}
