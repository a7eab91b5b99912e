/*
 * Names three compliance flags: app and overall age limits, and system consent.
 */
package app.compliance.model

enum class ComplianceFlag {
    CURRENT_APP_AGE_LIMIT_PASSED_VALUE,
    OVERALL_AGE_LIMIT_PASSED_VALUE,
    SYSTEM_CONSENT_ENABLED_VALUE
}
