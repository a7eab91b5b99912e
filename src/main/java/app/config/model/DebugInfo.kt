/*
 * Holds an optional overridden grid value and a debug-icon flag, printed by a custom toString.
 */
package app.config.model

data class DebugInfo constructor(
    val overriddenGrid: String? = null,
    val debugIconEnabled: Boolean
) {
    override fun toString(): String {
        return "DebugInfo(isOverriddenGrid=$overriddenGrid, isDebugIconEnabled=$debugIconEnabled)"
    }
}
