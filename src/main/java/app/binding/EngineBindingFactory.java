package app.binding;

import com.ixtenix.engine.EngineBinding;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Constructs instances backed by the engine binding.
 */
public final class EngineBindingFactory implements Factory {
    public final Provider<EngineBinding> bindingProvider;

    public EngineBindingFactory(Provider<EngineBinding> bindingProvider) {
        this.bindingProvider = bindingProvider;
    }

    @Override
    public Object get() {
        // Returns a new holder per call, wrapping whatever instance the binding provider supplies
        // at that moment.
        return new EngineBindingHolder(this.bindingProvider.get());
    }
}
