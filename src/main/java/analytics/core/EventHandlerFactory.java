package analytics.core;

import app.cache.log.JsonParser;

import l.b.DoubleCheck;
import l.b.Factory;
import m.a.Provider;

/**
 * Builds a new JsonParserProvider on every get() call.
 */
public final class EventHandlerFactory implements Factory {
    public final Provider<JsonParser> settingsProvider;

    public EventHandlerFactory(Provider<JsonParser> provider) {
        this.settingsProvider = provider;
    }

    @Override
    public Object get() {
        // Hands the wrapped provider onward, not a JsonParser taken from it here.
        return new JsonParserProvider(DoubleCheck.a(this.settingsProvider));
    }
}
