/*
 * Wires the object graph for one activity and uses it to fill a LegacyBindingActivity. The
 * constructor arguments are bound as fixed instances. The init block chains factories for billing,
 * inventories, PromoNews, DreamBubble, screen recording, authentication, loading screen and speech
 * recognition, and each factory takes providers assigned earlier in the block. Every provider that
 * inject reads is wrapped in DoubleCheck, so each of those objects is built once per component, on
 * its first get. As a result, shared pieces such as the messenger and the banner layout are the
 * same objects across all bindings. getLorneTia instead builds a splash ad displayer through
 * PermissionsModule on every call.
 */
package app.di2

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import ads.interstitial.InterstitialAdapterFactory
import app.binding.EngineBindingFactory
import app.binding.EngineMessengerImpl
import app.engine.helper.EngineHelper
import app.performance.AppStateMetadataTracker
import app.felis.dreambubble.FelisDreamBubbleBinding
import app.felis.dreambubble.OverlayFactory
import app.felis.inventory.FelisInventoryBinding
import app.felis.inventory.MainScreenFactory
import engine.loadingscreen.EngineLoadingScreenBinding
import app.promo.MessengerBoundFactory
import app.promo.PromoNewsManagerFactory
import app.promo.PromoNewsPlugin
import app.speech.SpeechRecognitionFactory
import app.speech.SpeechRecognitionPlugin
import app.usersupport.UserSupport
import f.e.d.m.inventory.AdInventories
import app.auth.AuthenticationProxy
import app.component.ServiceLocator
import app.zenvario.ZenvaRioService
import app.zenvario.FelisZenvaRio
import com.ixtenix.felis.billing.api.Billing
import felis.billing.impl.BillingDelegate
import app.lornetia.SplashAdDisplayer
import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.LegacyEngineBinding
import com.ixtenix.engine.authentication.AuthenticationBinding
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.compliance.ComplianceManagerWrapper
import com.ixtenix.engine.gamecenter.GameCenterBinding
import com.ixtenix.engine.ixbenia.IxbeNiaPlugin
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.engine.promo.PromoNewsManager
import com.ixtenix.engine.screenrecorder.ScreenRecorderBinding
import com.ixtenix.engine.speechrecognition.SpeechRecognitionBinding
import com.ixtenix.felis.loadingscreen.LoadingScreen
import com.ixtenix.felis.speechrecognition.SpeechRecognition
import app.engine.helper.BannerAdNavigationListener
import com.ixtenix.sabretooth.LegacyBindingActivity
import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import javax.inject.Provider

/**
 * The activity property is the FragmentActivity the graph is built around. Inside inject, a
 * parameter of the same name is the LegacyBindingActivity being filled, so inject writes
 * this.activity when it needs the FragmentActivity. The suppression covers the casts that re-type
 * a factory as a provider of the interface it produces.
 */
@Suppress("UNCHECKED_CAST")
public class AppComponent(
    applicationComponent: ApplicationComponent,
    public val lifecycle: LifecycleOwner,
    public val engineBinding: EngineBinding,
    legacyEngineBinding: LegacyEngineBinding,
    public val activity: FragmentActivity
) : PermissionsComponent {

    /**
     * Each provider is assigned once in init. Those wrapped by cached return one shared instance
     * for the life of this component. The unwrapped factories build a new object on every get, and
     * several of them serve only as input to a cached wrapper.
     */
    public val getContextProvider: Provider<Context>
    public val getFristProvider: Provider<SharedPreferences>
    public val getActivityProvider: Provider<FragmentActivity>
    public val getSecondProvider: Provider<EngineBinding>
    public val provideCoreServicesSingleton: Provider<EngineMessengerImpl>
    public val getMessengerProvider: Provider<EngineMessenger>
    public val getThirdProvider: Provider<LegacyEngineBinding>
    public val getNavigationProvider: Provider<Activity>
    public val getFourthProvider: Provider<BillingBinding>
    public val providePermissionsRequestProvider: Provider<AdInventories>
    public val provideNavigationProvider: Provider<IxbeNiaPlugin>
    public val getEighthProvider: Provider<UserSupport>
    public val getSixthProvider: Provider<EngineHelper>
    public val getRootViewProvider: Provider<RelativeLayout>
    public val getPromoNewsBridgeProvider: Provider<InterstitialAdapterFactory>
    public val getPromoNewsModuleProvider: Provider<PromoNewsManager>
    public val getPromoNewsManagerProvider: Provider<PromoNewsManager>
    public val getPromoNewsBindingImplProvider: Provider<PromoNewsPlugin>
    public val getPromoNewsBindingProvider: Provider<InventoryBinding.PromoNewsBinding>
    public val getDreamBubbleProvider: Provider<FelisDreamBubbleBinding>
    public val getDreamBubbleModuleProvider: Provider<InventoryBinding.DreamBubbleBinding>
    public val getInventoryImplProvider: Provider<FelisInventoryBinding>
    public val getNinthProvider: Provider<InventoryBinding>
    public val getScreenRecorderProvider: Provider<ScreenRecorderBinding>
    public val getAuthenticationProvider: Provider<AuthenticationBinding>
    public val getGameCenterProvider: Provider<GameCenterBinding>
    public val provideLoadingScreenProvider: Provider<LoadingScreen>
    public val getMessengerScreenProvider: Provider<EngineLoadingScreenBinding>
    public val provideLoadingScreenBindingProvider: Provider<LoadingScreenBinding>
    public val provideSpeechRecognitionProvider: Provider<SpeechRecognition>
    public val getFelisSpeechRecognitionProvider: Provider<SpeechRecognitionPlugin>
    public val getSpeechRecognitionProvider: Provider<SpeechRecognitionBinding>

    /**
     * Order matters here: a provider must be assigned before it is passed to another, and Kotlin
     * rejects reading an unassigned val in init. Cached wrappers do not build their object yet;
     * DoubleCheck builds it on the first get.
     */
    init {
        getContextProvider = ContextProvider(applicationComponent)
        // Cached, so the SharedPreferences built by ProviderModules is created once and shared by
        // every consumer.
        getFristProvider = cached(ProviderModules(getContextProvider))
        // InstanceFactory returns the given object on every get, so the activity and the two
        // engine bindings need no caching.
        getActivityProvider = InstanceFactory.create(activity)
        getSecondProvider = InstanceFactory.create(engineBinding)

        // Messenger
        provideCoreServicesSingleton = EngineBindingFactory(getSecondProvider)
        // Is one messenger shared by every binding below.
        getMessengerProvider = cached(provideCoreServicesSingleton) as Provider<EngineMessenger>
        // Only EngineComponentProvider takes the legacy binding.
        getThirdProvider = InstanceFactory.create(legacyEngineBinding)
        // Supplies the same activity under its Activity type and throws IllegalStateException on
        // null. The IxbeNia plugin, the banner layout and PromoNews take the activity in this
        // form.
        getNavigationProvider = FragmentActivityProvider(getActivityProvider)

        // What the bindings take from the application's core graph.
        val analyticsProvider = Provider { ServiceLocator.analytics }
        // Throws IllegalStateException at get time if AuthenticationProxy.authentication is still
        // null. Both the authentication binding and the game center binding take this provider.
        val authenticationProvider = Provider { checkNotNull(AuthenticationProxy.authentication) }

        // Billing
        getFourthProvider = cached(BillingBindingProvider(
            getActivityProvider,
            Provider<Billing> { BillingDelegate },
            getMessengerProvider,
            analyticsProvider,
            Provider<ZenvaRioService> { FelisZenvaRio },
            Provider { kotlinx.coroutines.Dispatchers.Main }
        ))
        // One PermissionsRequestLib per component, shared by IxbeNia, PromoNews, DreamBubble and
        // Inventory.
        providePermissionsRequestProvider = cached(InventoryProvider(getActivityProvider))

        // IxbeNia
        provideNavigationProvider = cached(IxbeNiaPluginProvider(
            getNavigationProvider,
            getMessengerProvider,
            getSecondProvider,
            getFourthProvider,
            providePermissionsRequestProvider
        ))

        // Not cached: each get asks UserSupportProvider again.
        getEighthProvider = ConsentProvider(getActivityProvider)
        // Cached, so the engine helper is built at most once per component, no matter how often it
        // is requested.
        getSixthProvider = cached(EngineComponentProvider(
            getFristProvider,
            getActivityProvider,
            getMessengerProvider,
            getThirdProvider,
            provideNavigationProvider,
            analyticsProvider,
            Provider { ServiceLocator.component.connectivityObserver },
            getEighthProvider,
            Provider { ServiceLocator.component.deviceInfo }
        ))

        // Holds one RelativeLayout per component. DreamBubble, Inventory and inject's
        // bannerHostContainer all receive this same cached view.
        getRootViewProvider = cached(BannerLayoutProvider(getNavigationProvider))

        // PromoNews
        getPromoNewsBridgeProvider = cached(BindingHelperProvider(getSecondProvider))
        // Uncached factory that is read only through the cached wrapper below, so one
        // PromoNewsManager exists per component.
        getPromoNewsModuleProvider = PromoNewsManagerFactory(
            getNavigationProvider,
            getMessengerProvider,
            getSecondProvider,
            Provider { ServiceLocator.config },
            providePermissionsRequestProvider
        ) as Provider<PromoNewsManager>
        getPromoNewsManagerProvider =
            cached(getPromoNewsModuleProvider) as Provider<PromoNewsManager>
        // Takes the cached manager under the LegacyPromoNewsManager type, along with the shared
        // AdInventories.
        getPromoNewsBindingImplProvider = MessengerBoundFactory(
            getMessengerProvider,
            getPromoNewsManagerProvider as Provider<app.promo.LegacyPromoNewsManager>,
            providePermissionsRequestProvider
        ) as Provider<PromoNewsPlugin>
        // Inventory is the only consumer of this cached PromoNews binding.
        getPromoNewsBindingProvider =
            cached(getPromoNewsBindingImplProvider) as Provider<InventoryBinding.PromoNewsBinding>

        // DreamBubble
        getDreamBubbleProvider = OverlayFactory(
            getRootViewProvider,
            getMessengerProvider,
            providePermissionsRequestProvider
        ) as Provider<FelisDreamBubbleBinding>
        // Follows the same pattern: the cached DreamBubble binding is passed only to Inventory.
        getDreamBubbleModuleProvider =
            cached(getDreamBubbleProvider) as Provider<InventoryBinding.DreamBubbleBinding>

        // Inventory
        getInventoryImplProvider = MainScreenFactory(
            getActivityProvider,
            providePermissionsRequestProvider,
            getRootViewProvider,
            getMessengerProvider,
            getFourthProvider,
            analyticsProvider,
            Provider { AppStateMetadataTracker() },
            getPromoNewsBridgeProvider,
            getContextProvider,
            getPromoNewsBindingProvider,
            getDreamBubbleModuleProvider
        ) as Provider<FelisInventoryBinding>
        // Cached, so inject's two reads, one for inventoryBinding and one for the service bridge,
        // receive the same binding.
        getNinthProvider = cached(getInventoryImplProvider) as Provider<InventoryBinding>

        // ScreenRecorder
        getScreenRecorderProvider = cached(ScreenRecorderProvider(
            getActivityProvider,
            getMessengerProvider,
            Provider { ServiceLocator.component.remoteConfigStorage }
        ))

        // Authentication
        getAuthenticationProvider = cached(AuthPresenterProvider(
            getActivityProvider,
            getMessengerProvider,
            authenticationProvider
        ))

        // GameCenter
        getGameCenterProvider = cached(AuthHandlerProvider(
            getActivityProvider,
            getMessengerProvider,
            authenticationProvider
        ))

        // LoadingScreen
        provideLoadingScreenProvider = LoadingScreenProvider(getActivityProvider)
        // The screen provider passed here is uncached and runs a ServiceLoader lookup on each get.
        // Because the wrapper below is cached, that lookup happens once per component. The screen
        // it yields may be null.
        getMessengerScreenProvider =
            MessengerScreenProvider(getMessengerProvider, getContextProvider, provideLoadingScreenProvider)
        provideLoadingScreenBindingProvider =
            cached(getMessengerScreenProvider) as Provider<LoadingScreenBinding>

        // SpeechRecognition
        provideSpeechRecognitionProvider = SpeechRecognitionProvider(getActivityProvider)
        // Same pattern as the loading screen: SpeechRecognitionProvider is uncached, but the
        // binding built on top of it is cached.
        getFelisSpeechRecognitionProvider =
            SpeechRecognitionFactory(getMessengerProvider, provideSpeechRecognitionProvider) as Provider<SpeechRecognitionPlugin>
        getSpeechRecognitionProvider =
            cached(getFelisSpeechRecognitionProvider) as Provider<SpeechRecognitionBinding>
    }

    /**
     * Assigns each injectable field of the given activity from this graph. The first get of a
     * cached provider builds that object, and later calls to inject reuse it. Fields filled from
     * singleton objects or direct constructor calls, such as billing and the compliance wrapper,
     * are evaluated again on every call.
     */
    override fun inject(activity: LegacyBindingActivity) {
        activity.engineHelper = getSixthProvider.get()
        activity.engineMessenger = getMessengerProvider.get()
        activity.gwp = provideNavigationProvider.get()
        providePermissionsRequestProvider.get()
        activity.inventoryBinding = getNinthProvider.get()
        // Uses the same ServiceLocator source as analyticsProvider, but reads it directly.
        activity.analytics = ServiceLocator.analytics
        // Creates a new wrapper on every inject call from the FragmentActivity, the constructor's
        // lifecycle owner and the shared messenger.
        activity.complianceWrapper =
            ComplianceManagerWrapper(this.activity, lifecycle, getMessengerProvider.get())
        activity.billing = BillingDelegate
        // This tracker is separate from the one Inventory receives, because that provider's lambda
        // creates a new tracker on each get.
        activity.appStateMetadataTracker = AppStateMetadataTracker()
        activity.billingBinding = getFourthProvider.get()
        activity.screenRecorerBinding = getScreenRecorderProvider.get()
        activity.authenticationBinding = getAuthenticationProvider.get()
        activity.gameCenterBinding = getGameCenterProvider.get()
        activity.bannerHostContainer = getRootViewProvider.get()
        // Navigation and the service bridge are rebuilt on every inject call. The bridge receives
        // the same cached inventory binding that was assigned to inventoryBinding.
        activity.navigation = NavigationModule.provideNavigation(this.activity)
        activity.navigationEngineHandler = ServiceBridgeModule.provideServiceBridge(engineBinding, getNinthProvider.get())
        activity.loadingScreenBinding = provideLoadingScreenBindingProvider.get()
        activity.speechRecognitionBinding = getSpeechRecognitionProvider.get()
    }

    /**
     * Delegates to PermissionsModule, which builds a new SplashAdDisplayer on every call; nothing
     * here caches it.
     */
    override fun getLorneTia(): SplashAdDisplayer = PermissionsModule.provideLorneTia(activity)

    /**
     * DoubleCheck.provider taken by its dagger.internal.Provider overload; a factory is also a
     * javax.inject.Provider, which leaves the plain call ambiguous. Every provider passed here is a
     * dagger factory, some held under their javax.inject.Provider type.
     */
    private fun <T> cached(factory: Provider<out T>): Provider<T> = DoubleCheck.provider(factory as dagger.internal.Provider<T>)

    /**
     * Asks the application component for the context on every get, and throws
     * IllegalStateException when the result is null.
     */
    public class ContextProvider(public val component: ApplicationComponent) : Provider<Context> {
        override fun get(): Context {
            return checkNotNull(component.getContext())
        }
    }
}
