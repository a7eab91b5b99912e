/*
 * Wraps a non-null list of URL strings for the connectivity test section.
 */
package app.config.model

data class ConnectivityTest(
    val urls: List<String>
)
