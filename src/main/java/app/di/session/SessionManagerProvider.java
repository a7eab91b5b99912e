/*
 * Dagger factory that builds a new HeartbeatTriggerImpl on each get(). It fetches a Session, a
 * UidRetriever, a HeartbeatRequest and a HeartbeatStorage eagerly, and supplies a CoroutineScope
 * lazily.
 */
package app.di.session;

import app.storage.core.UidRetriever;
import com.ixtenix.felis.core.session.Session;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class SessionManagerProvider implements Factory {

    public final Provider<Session> sessionProvider;
    public final Provider<UidRetriever> storeProvider;
    /**
     * Supplies the HeartbeatRequest, which is passed as the third constructor argument.
     */
    public final Provider<HeartbeatRequest> connectorProvider;
    public final Provider<HeartbeatStorage> dataProvider;
    public final Provider<CoroutineScope> dispatcherProvider;

    public SessionManagerProvider(Provider<Session> sessionProvider, Provider<UidRetriever> storeProvider, Provider<HeartbeatRequest> connectorProvider, Provider<HeartbeatStorage> dataProvider, Provider<CoroutineScope> dispatcherProvider) {
        this.sessionProvider = sessionProvider;
        this.storeProvider = storeProvider;
        this.connectorProvider = connectorProvider;
        this.dataProvider = dataProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        Session session = sessionProvider.get();
        UidRetriever uidRetriever = storeProvider.get();
        HeartbeatRequest request = connectorProvider.get();
        HeartbeatStorage heartbeatData = dataProvider.get();
        // Only the scope is deferred: DoubleCheck.lazy obtains it on first read and then reuses it
        // for this trigger, so the scope provider is not touched while the trigger is being built.
        Lazy<CoroutineScope> appScopeProvider = DoubleCheck.lazy(dispatcherProvider);
        return new HeartbeatTriggerImpl(session, uidRetriever, request, heartbeatData, appScopeProvider);
    }
}
