package app.devicetime

import app.config.model.RemoteConfigFetchResult
import j.p.f0
import j.p.o_2

/**
 * Consumer of RemoteConfigFetchResult values that is attached to an o_2 through observe.
 */
interface SessionObservable : f0<RemoteConfigFetchResult> {
    fun observe(lifecycle: o_2)

    fun release()
}
