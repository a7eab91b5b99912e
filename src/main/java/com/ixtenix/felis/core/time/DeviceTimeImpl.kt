/*
 * Tracks the offset between wall-clock time and elapsed realtime, keeping it in a DeviceTimeStore
 * and logging a DeviceTimeChangedEvent when it shifts. Construction loads the stored offset, or
 * computes and saves one if zero is stored. Each onResume compares the current offset with the
 * saved one. A skipped remote-config fetch records the config timestamp as a delta against elapsed
 * realtime, and release saves the current offset and clears those sync fields.
 */
package com.ixtenix.felis.core.time

import android.content.Context
import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import analytics.core.Analytics
import app.config.model.RemoteConfigFetchResult
import app.devicetime.DeviceTimeChangedEvent
import app.devicetime.DeviceTimeStore
import app.devicetime.SessionObservable
import app.util.StoreChecks
import kotlin.math.abs

internal class DeviceTimeImpl(
    private val repository: DeviceTimeStore,
    private val analytics: Analytics,
    private val config: Config,
    private val scope: CoroutineScope,
    context: Context,
) : DefaultLifecycleObserver, SessionObservable {

    init {
        repository.run {
            serverDeltaTime
        }
    }

    /**
     * Declared before the init block below, so the stored value is read first and setTimeOffset
     * there can then replace it.
     */
    private var timeOffset: Long = repository.localDeltaTime

    init {
        repository.run {
            localDeltaTimeSync
            isClockSynced
            var diff = localDeltaTime
            if (diff == 0L) {
                diff = computeTimeOffset()
                setTimeOffset(diff)
            }
        }
    }

    private val syncedAtStart: Boolean = StoreChecks.isChinaGeneralStore(context)

    override fun observe(lifecycle: Lifecycle) {
        // When the check returns true, no observer is added and onResume never runs for this
        // instance.
        if (!syncedAtStart) {
            lifecycle.addObserver(this)
        }
    }

    override fun release() {
        setTimeOffset(computeTimeOffset())
        repository.apply {
            serverDeltaTime = 0
            localDeltaTimeSync = 0
            isClockSynced = false
        }
    }

    override fun onChanged(value: RemoteConfigFetchResult) {
        if (value is RemoteConfigFetchResult.Skipped) {
            scope.launch(
                block = {
                    config.getTimestamp()?.takeIf {
                        // A null or zero timestamp is ignored and the store is left unchanged.
                        it != 0L
                    }?.also { currentTime ->
                        repository.run {
                            // Adding elapsedRealtime back to this delta later gives the timestamp
                            // advanced by the time passed since.
                            serverDeltaTime = currentTime - SystemClock.elapsedRealtime()
                            localDeltaTimeSync = computeTimeOffset()
                            isClockSynced = true
                        }
                    }
                },
            )
        }
    }

    /**
     * Example: wall clock 1,000,000 ms with elapsed realtime 400,000 ms gives 600,000, and only a
     * wall-clock change alters it.
     */
    private fun computeTimeOffset() = System.currentTimeMillis() - SystemClock.elapsedRealtime()

    private fun setTimeOffset(time: Long) {
        timeOffset = time
        repository.localDeltaTime = timeOffset
    }

    override fun onResume(owner: LifecycleOwner) {
        val present = computeTimeOffset()
        val diff = present - timeOffset
        // only accept significant changes
        if (abs(diff) > EPSILON) {
            setTimeOffset(present)
            DeviceTimeChangedEvent(diff).apply {
                analytics.logEventIfActive(event = this)
            }
        }
    }


    private companion object {
        const val EPSILON = 200L
    }
}
