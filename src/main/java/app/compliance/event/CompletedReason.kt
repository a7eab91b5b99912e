/*
 * Reasons a collector completed; the tag becomes param5 of PrefCollectorCompletedEvent, and
 * STANDARD leaves it null.
 */
package app.compliance.event

enum class CompletedReason(
    val tag: String?
) {
    USER_CLOSED("user-closed"),
    STANDARD(null)
}
