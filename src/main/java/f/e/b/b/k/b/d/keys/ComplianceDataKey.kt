/*
 * Maps each compliance data field to the string held in its key property.
 */
package f.e.b.b.k.b.d.keys

internal enum class ComplianceDataKey(val key: String) {

    BIRTH_YEAR("O7Compliance_BirthYear"),
    AGE_LIMIT_PASSED("O7Compliance_AgeLimitPassed"),
    GENDER("O7Compliance_Gender"),
    OPT_OUT("O7Compliance_OptOut"),
    HOME_COUNTRY("O7Compliance_HomeCountry"),
}
