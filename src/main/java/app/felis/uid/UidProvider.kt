/*
 * Common contract for uid sources, where null means the source produced no uid.
 */
package app.felis.uid

interface UidProvider {

    suspend fun provideUid(): String?
}
