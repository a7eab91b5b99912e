/*
 * Returns the service from ServiceLocator.loadSingle() on each call; the constructor ignores its
 * token.
 */
package app.token;

import app.zenvario.ZenvaRioService;

public final class AdapterHolder {
    public ZenvaRioService getAdapter() {
        return ServiceLocator.loadSingle();
    }

    public AdapterHolder(EmptyToken token) {
    }
}
