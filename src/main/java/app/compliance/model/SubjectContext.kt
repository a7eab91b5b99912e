/*
 * Carries an optional home country for a subject, defaulting to null.
 */
package app.compliance.model

data class SubjectContext(
    val homeCountry: String? = null
)
