/*
 * Builds a new JsonParserProvider on each get, handing it a DoubleCheck lazy over the JsonParser
 * provider, so the parser is fetched only on first use and then reused.
 */
package analytics.core;

import app.cache.log.JsonParser;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class EventHandlerFactory implements Factory {
    public final Provider<JsonParser> settingsProvider;

    public EventHandlerFactory(Provider<JsonParser> provider) {
        this.settingsProvider = provider;
    }

    @Override
    public Object get() {
        return new JsonParserProvider(DoubleCheck.lazy(this.settingsProvider));
    }
}
