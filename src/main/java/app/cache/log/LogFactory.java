/*
 * Produces a new JsonParserImpl per get call, declared as Factory<JsonParserImpl> so callers get
 * the concrete type without a cast.
 */
package app.cache.log;

import com.squareup.moshi.Moshi;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LogFactory implements Factory<JsonParserImpl> {
    public final Provider<Moshi> logger;

    public LogFactory(Provider<Moshi> logger) {
        this.logger = logger;
    }

    @Override
    public JsonParserImpl get() {
        // The Moshi provider is passed on through DoubleCheck.lazy, not resolved here.
        dagger.Lazy<Moshi> valueOfmoshi = DoubleCheck.lazy(logger);
        // The parser resolves Moshi at most once, on its first Lazy.get.
        return new JsonParserImpl(valueOfmoshi);
    }
}
