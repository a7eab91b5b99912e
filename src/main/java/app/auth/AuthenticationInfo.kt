/*
 * Holds the identifier and optional display name of a signed-in player.
 */
package app.auth

data class AuthenticationInfo(
    val id: String,
    val displayName: String?
)
