package com.ixtenix.engine.screenrecorder

/**
 * Screen recording as the engine asks for it.
 */
interface ScreenRecorderBinding {
    fun isAvailable(): Boolean
    fun startRecording()
    fun stopRecording()
}
