/*
 * Forwards start and stop to an optional speech adapter and does nothing when none was given.
 */
package app.speech

import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.engine.speechrecognition.SpeechRecognitionBinding
import com.ixtenix.felis.speechrecognition.SpeechRecognition

class SpeechRecognitionPlugin(
    private val engineMessenger: EngineMessenger,
    speechRecognitionAdapter: SpeechRecognition?
) : SpeechRecognitionBinding {
    /**
     * Installs a listener that uses only the interface defaults, once, at construction.
     */
    private val adapter = speechRecognitionAdapter?.apply {
        setSpeechRecognitionListener(object : SpeechRecognition.Listener {})
    }

    override fun start() {
        adapter?.start()
    }

    override fun stop() {
        adapter?.stop()
    }
}
