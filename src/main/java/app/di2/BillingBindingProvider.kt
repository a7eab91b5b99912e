/*
 * Assembles a FelisBillingBinding from six provided dependencies plus a background coroutine scope
 * created here. Each get() builds a new scope backed by the multi-worker executor with its own
 * SupervisorJob, so separate bindings never share one job. The injected dispatcher is passed
 * through as a separate argument, apart from that scope.
 */
package app.di2

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import androidx.fragment.app.FragmentActivity
import androidx.activity.ComponentActivity
import app.zenvario.ZenvaRioService
import app.concurrent.Dispatchers
import analytics.core.Analytics
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.billing.felis.FelisBillingBinding
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.felis.billing.api.Billing
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher

class BillingBindingProvider(
    @JvmField val activityProvider: Provider<FragmentActivity>,
    @JvmField val billingProvider: Provider<Billing>,
    @JvmField val messengerProvider: Provider<EngineMessenger>,
    @JvmField val analyticsProvider: Provider<Analytics>,
    @JvmField val zenvaRioProvider: Provider<ZenvaRioService>,
    @JvmField val dispatcherProvider: Provider<CoroutineDispatcher>
) : Factory<BillingBinding> {

    override fun get(): BillingBinding {

        // FragmentActivity extends ComponentActivity, so this cast holds for any value this
        // provider returns; it exposes the lifecycle passed as the first argument.
        val activity = activityProvider.get() as ComponentActivity
        val billing = billingProvider.get()
        val messenger = messengerProvider.get()
        val analytics = analyticsProvider.get()
        val zenvaRio = zenvaRioProvider.get()
        val mainDispatcher = dispatcherProvider.get()
        // The executor is wrapped as a dispatcher on every call rather than being cached in this
        // factory.
        val multiWorkerContext = Dispatchers.multiWorkerExecutor().asCoroutineDispatcher()
        // SupervisorJob keeps one failing child coroutine from cancelling the scope or its
        // siblings, and this scope is not tied to the activity's lifecycle.
        val scope = CoroutineScope(multiWorkerContext + SupervisorJob())

        return FelisBillingBinding(
            activity.lifecycle, activity, scope, billing, messenger, analytics,
            zenvaRio, mainDispatcher
        ).also { Preconditions.checkNotNullFromProvides(it) }
    }
}
