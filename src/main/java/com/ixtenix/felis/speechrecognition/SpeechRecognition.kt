/*
 * Declares a speech recognizer that a FragmentActivity loads, with start, stop and an optional
 * listener setter that does nothing unless overridden.
 */
package com.ixtenix.felis.speechrecognition

import androidx.fragment.app.FragmentActivity
import felis.callback.Loader

interface SpeechRecognition : Loader<FragmentActivity> {
    fun setSpeechRecognitionListener(listener: Listener) {}
    fun start()
    fun stop()

    interface Listener
}
