package com.ixtenix.engine.speechrecognition

/**
 * Speech recognition as the engine asks for it.
 */
interface SpeechRecognitionBinding {
    fun start()
    fun stop()
}
