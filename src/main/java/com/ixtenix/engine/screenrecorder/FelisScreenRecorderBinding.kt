/*
 * Wraps an optional ScreenRecorder behind ScreenRecorderBinding and ties its cleanup to an
 * activity's lifecycle. The constructor registers the binding as an observer and attaches a
 * listener only when a recorder is present. onDestroy then detaches that listener and releases the
 * recorder. With a null recorder, isAvailable returns false, while startRecording and
 * stopRecording throw IllegalArgumentException.
 */
package com.ixtenix.engine.screenrecorder

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.engine.messaging.EngineMessenger
import app.cache.log.JsonParser
import screen.recording.ScreenRecorder

public class FelisScreenRecorderBinding(
    activity: FragmentActivity,
    private val recorder: ScreenRecorder?,
    private val engineMessenger: EngineMessenger,
    private val jsonParser: JsonParser
) : ScreenRecorderBinding, DefaultLifecycleObserver {

    /**
     * This is set only in the init block when a recorder exists. Its only reader, onDestroy, is
     * reached only through the observer registered in that same block.
     */
    private lateinit var listener: ScreenRecorder.RecorderListener

    init {
        recorder?.run {
            activity.lifecycle.addObserver(this@FelisScreenRecorderBinding)

            listener = object : ScreenRecorder.RecorderListener {}

            addListener(listener)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        recorder?.removeListener(listener)
            ?: throw IllegalArgumentException("Screen recorder implementation is not available")
        release()
    }

    private fun release() {
        recorder?.release()
            ?: throw IllegalArgumentException("Screen recorder implementation is not available")
    }

    override fun startRecording() {
        recorder?.startRecording()
            ?: throw IllegalArgumentException("Screen recorder implementation is not available")
    }

    override fun stopRecording() {
        recorder?.stopRecording()
            ?: throw IllegalArgumentException("Screen recorder implementation is not available")
    }

    override fun isAvailable(): Boolean = recorder?.isAvailable() ?: false
}
