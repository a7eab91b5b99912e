package app.cache.log;

import f.f.a.g0;

public final class LogFactory implements l.b.c {
    public final m.a.a<g0> logger;

    public LogFactory(m.a.a<g0> logger) {
        this.logger = logger;
    }

    @Override
    public Object get() {
        // The g0 provider is passed on through l.b.b.a, not resolved here.
        l.a valueOfmoshi = l.b.b.a(logger);
        return new JsonParserImpl(valueOfmoshi);
    }
}
