/*
 * Observer of remote config fetch results, with hooks to attach to a Lifecycle and to release.
 */
package app.devicetime

import app.config.model.RemoteConfigFetchResult
import androidx.lifecycle.Observer
import androidx.lifecycle.Lifecycle

interface SessionObservable : Observer<RemoteConfigFetchResult> {
    fun observe(lifecycle: Lifecycle)

    fun release()
}
