/*
 * Exception that carries a numeric error code alongside its optional message.
 */
package app.auth

data class AuthenticationException(
    val errorCode: Int,
    val errorMessage: String?
) : Exception(errorMessage) {
    companion object
}
