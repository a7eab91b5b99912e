/*
 * Failure kinds whose tag fills param5 of the data-update-failed event.
 */
package app.compliance.event

enum class NetworkFailure(
    val tag: String
) {
    TIMEOUT("timeout"),
    NO_NETWORK("no-network"),
    SERVER_ERROR("server-error"),
    OTHER("other"),
}
