package billing.di;

import android.content.Context;

import app.di.AppComponent;

import app.di.CoreComponent;

import app.news.CoroutineUtils;

public final class ContextProvider implements m.a.a {
    public final CoreComponent contextSource;

    public ContextProvider(CoreComponent contextSource) {
        this.contextSource = contextSource;
    }

    @Override
    public Object get() {
        // contextSource must be an AppComponent instance, or this cast throws ClassCastException.
        Context context = ((AppComponent) this.contextSource).context;
        CoroutineUtils.checkNotNullFromComponent(context);
        return context;
    }
}
