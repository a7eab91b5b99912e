/*
 * Recorder contract loaded with a FragmentActivity: availability, listener registration, start and
 * stop of recording, and release.
 */
package screen.recording

import androidx.fragment.app.FragmentActivity
import felis.callback.Loader

interface ScreenRecorder : Loader<FragmentActivity> {

    fun release()

    fun isAvailable(): Boolean

    fun addListener(listener: RecorderListener)

    fun startRecording()

    fun stopRecording()

    fun removeListener(listener: RecorderListener)

    interface RecorderListener
}
