/*
 * Models a fetch outcome: singleton Success or Skipped, or a Failure carrying its exception.
 */
package app.config.model

sealed class RemoteConfigFetchResult {
    object Success : RemoteConfigFetchResult()
    object Skipped : RemoteConfigFetchResult()
    class Failure(val exception: Exception) : RemoteConfigFetchResult()
}
