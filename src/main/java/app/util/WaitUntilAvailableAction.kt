/*
 * Suspend function object that completes a CompletableDeferred once the config observer sees a
 * Skipped fetch result, then detaches that observer.
 */
package app.util

import androidx.lifecycle.Observer
import app.config.model.RemoteConfigFetchResult
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

class WaitUntilAvailableAction(
    private val config: Config,
    private val deferred: CompletableDeferred<Unit>
) : suspend (CoroutineScope) -> Unit {

    /**
     * Returns right after registering; callers wait on deferred, and results other than Skipped
     * leave it pending.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        config.observeConfig().observeForever(object : Observer<RemoteConfigFetchResult> {
            override fun onChanged(value: RemoteConfigFetchResult) {
                if (value is RemoteConfigFetchResult.Skipped) {
                    deferred.complete(Unit)
                    config.observeConfig().removeObserver(this)
                }
            }
        })
    }
}
