/*
 * Builds a new OkHttpClient for the REST API on each get() call. Each Provider is resolved once
 * per call. The builder then runs calls on an executor taken from the coroutine dispatcher, sets
 * 30-second write and read timeouts, and adds the interceptors in a fixed order, with the custom
 * ones last.
 */
package app.di.core

import app.cache.prefs.ServiceUrlProvider
import app.device.info.AppInfo
import app.net.interceptors.CommonQueryParamsInterceptor
import app.net.interceptors.NetworkInterceptorProvider
import app.net.interceptors.ServiceDiscoveryInterceptor
import app.net.interceptors.TrafficStatsInterceptor
import app.net.interceptors.UserAgentInterceptor
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import dagger.internal.Factory
import dagger.internal.Preconditions
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asExecutor
import okhttp3.Dispatcher
import okhttp3.OkHttpClient

/**
 * Provides the [OkHttpClient] used for the REST API calls.
 */
internal class ApiHttpClientFactory(
    private val dispatcherProvider: Provider<CoroutineDispatcher>,
    private val environmentInfoProvider: Provider<AppInfo>,
    private val serviceDiscoveryProvider: Provider<ServiceUrlProvider>,
    private val commonQueryParamsProvider: Provider<CommonQueryParamsProvider>,
    private val customInterceptorsProvider: Provider<List<NetworkInterceptorProvider>>
) : Factory<OkHttpClient> {
    /**
     * Returns a new [OkHttpClient] whose calls run on the given coroutine dispatcher.
     */
    override fun get(): OkHttpClient {
        val dispatcher = dispatcherProvider.get()
        val environmentInfo = environmentInfoProvider.get()
        val serviceDiscovery = serviceDiscoveryProvider.get()
        // The local name shadows the property, so `this.` is needed to reach the Provider.
        val commonQueryParamsProvider = this.commonQueryParamsProvider.get()
        val customInterceptors = customInterceptorsProvider.get()

        val client = OkHttpClient().newBuilder().apply {
            // The cast requires the injected dispatcher's executor to be an ExecutorService;
            // otherwise it throws ClassCastException.
            this.dispatcher(
                Dispatcher(
                    dispatcher.asExecutor() as ExecutorService
                )
            )
            // 30 * 1000L gives 30000 ms, which is 30 seconds; the connect timeout keeps OkHttp's
            // default.
            writeTimeout(30 * 1000L, TimeUnit.MILLISECONDS)
            readTimeout(30 * 1000L, TimeUnit.MILLISECONDS)
            /**
             * Add your interceptor(s) here in the order they should be applied.
             */
            addInterceptor(TrafficStatsInterceptor())
            // Application interceptors handle the request in the order they are added, so each one
            // sees the changes made by those above it.
            addInterceptor(UserAgentInterceptor(environmentInfo))
            addInterceptor(CommonQueryParamsInterceptor(commonQueryParamsProvider))
            addInterceptor(ServiceDiscoveryInterceptor(serviceDiscovery))
            customInterceptors.forEach { addInterceptor(it) }
        }.build()
        return Preconditions.checkNotNullFromProvides(client)
    }
}
