package app.binding;

import com.ixtenix.engine.EngineBinding;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Constructs instances backed by the engine binding.
 */
public final class EngineBindingFactory implements Factory<EngineMessengerImpl> {
    public final Provider<EngineBinding> bindingProvider;

    public EngineBindingFactory(Provider<EngineBinding> bindingProvider) {
        this.bindingProvider = bindingProvider;
    }

    @Override
    public EngineMessengerImpl get() {
        // Returns a new messenger per call, wrapping whatever instance the binding provider supplies
        // at that moment.
        return new EngineMessengerImpl(this.bindingProvider.get());
    }
}
