/*
 * Exposes the current account identifier as a nullable string that callers must handle.
 */
package app.device

interface AccountManager {

    fun getAccountId() : String?
}
