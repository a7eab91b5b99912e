/*
 * Produces a new SpeechRecognitionPlugin for each get() call, combining the engine messenger with
 * the SpeechRecognition instance from its provider.
 */
package app.speech;

import com.ixtenix.engine.messaging.EngineMessenger;
import com.ixtenix.felis.speechrecognition.SpeechRecognition;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpeechRecognitionFactory implements Factory {
    public final Provider<EngineMessenger> messengerProvider;
    public final Provider<SpeechRecognition> recognitionProvider;


    @Override
    public Object get() {
        // The messenger is resolved before the recognition instance, and neither is cached here.
        return new SpeechRecognitionPlugin(this.messengerProvider.get(), this.recognitionProvider.get());
    }

    public SpeechRecognitionFactory(Provider<EngineMessenger> messengerProvider, Provider<SpeechRecognition> recognitionProvider) {
        this.messengerProvider = messengerProvider;
        this.recognitionProvider = recognitionProvider;
    }
}
