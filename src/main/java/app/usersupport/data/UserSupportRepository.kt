/*
 * Contract for building user support destination URLs and for reading and writing the
 * pending-message flag.
 */
package app.usersupport.data

interface UserSupportRepository {
    suspend fun getDestinationUrl(url: String): String
    fun isPendingMessageShown(): Boolean
    fun setPendingMessageShown(shown: Boolean)
}
