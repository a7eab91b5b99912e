package app.cache.info;

import android.content.Context;

public final class InfoProviderFactory implements l.b.c {
    public final m.a.a<Context> context;

    public InfoProviderFactory(m.a.a<Context> context) {
        this.context = context;
    }

    @Override
    public Object get() {
        // Context is resolved on each call, and every call yields a new DeviceInfoImpl.
        Context context = this.context.get();
        return new DeviceInfoImpl(context);
    }
}
