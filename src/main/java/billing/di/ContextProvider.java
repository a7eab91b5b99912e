/*
 * Returns the held CoreComponent's Context after casting the component to AppComponent. A
 * component of another type throws ClassCastException, and a null Context fails the Preconditions
 * check.
 */
package billing.di;

import android.content.Context;

import app.di.AppComponent;

import app.di.CoreComponent;

import dagger.internal.Preconditions;

public final class ContextProvider implements javax.inject.Provider<Context> {
    public final CoreComponent contextSource;

    public ContextProvider(CoreComponent contextSource) {
        this.contextSource = contextSource;
    }

    @Override
    public Context get() {
        Context context = ((AppComponent) this.contextSource).getContext();
        Preconditions.checkNotNullFromComponent(context);
        return context;
    }
}
