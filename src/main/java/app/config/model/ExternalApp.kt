/*
 * Identifies another app only by its package name.
 */
package app.config.model

data class ExternalApp constructor(
    val packageName: String
)
