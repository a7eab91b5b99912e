package app.di2

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.engine.ConfigLib
import app.engine.inventory.binding.InventoryBindingImpl
import app.engine.inventory.binding.InventoryBindingImplFactory
import app.engine.inventory.dreambubble.DreamBubbleBindingImpl
import app.engine.inventory.dreambubble.DreamBubbleBindingImplFactory
import engine.loadingscreen.EngineLoadingScreenBinding
import app.engine.messaging.LibCoreServices
import app.engine.messaging.LibCoreServicesFactory
import app.engine.promo.PromoNewsBridge
import app.engine.promonews.PromoNewsBindingImpl
import app.engine.promonews.PromoNewsBindingImplFactory
import app.promo.PromoNewsManagerFactory
import app.engine.promonews.PromoNewsManagerImpl
import app.engine.speechrecognition.FelisSpeechRecognition
import app.engine.speechrecognition.FelisSpeechRecognitionFactory
import app.felis.ads.PermissionsRequestLib
import app.felis.consent.Consent
import app.felis.core.FelisCore
import app.felis.ixbenia.FelisIxbeNia
import app.felis.permissions.Permissions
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
import com.ixtenix.sabretooth.LegacyBindingActivity
import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import javax.inject.Provider

/**
 * Per-activity graph. DoubleCheck.provider returns the factory's own type, so the unchecked casts
 * only relabel it. A wrong type fails later, at the point of use, as ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
public class AppComponent(
    applicationComponent: ApplicationComponent,
    public val lifecycle: LifecycleOwner,
    public val engineBinding: EngineBinding,
    legacyEngineBinding: LegacyEngineBinding,
    public val activity: FragmentActivity
) : PermissionsComponent {

    public val getContextProvider: Provider<Context>
    public val getFristProvider: Provider<SharedPreferences>
    public val getActivityProvider: Provider<FragmentActivity>
    public val getSecondProvider: Provider<EngineBinding>
    public val provideCoreServicesSingleton: Provider<LibCoreServices>
    public val getMessengerProvider: Provider<EngineMessenger>
    public val getThirdProvider: Provider<LegacyEngineBinding>
    public val getNavigationProvider: Provider<Activity>
    public val getFourthProvider: Provider<BillingBinding>
    public val providePermissionsRequestProvider: Provider<PermissionsRequestLib>
    public val provideNavigationProvider: Provider<IxbeNiaPlugin>
    public val getEighthProvider: Provider<Consent>
    public val getSixthProvider: Provider<ConfigLib>
    public val getRootViewProvider: Provider<RelativeLayout>
    public val getPromoNewsBridgeProvider: Provider<PromoNewsBridge>
    public val getPromoNewsModuleProvider: Provider<PromoNewsManager>
    public val getPromoNewsManagerProvider: Provider<PromoNewsManagerImpl>
    public val getPromoNewsBindingImplProvider: Provider<PromoNewsBindingImpl>
    public val getPromoNewsBindingProvider: Provider<InventoryBinding.PromoNewsBinding>
    public val getDreamBubbleProvider: Provider<DreamBubbleBindingImpl>
    public val getDreamBubbleModuleProvider: Provider<InventoryBinding.DreamBubbleBinding>
    public val getInventoryImplProvider: Provider<InventoryBindingImpl>
    public val getNinthProvider: Provider<InventoryBinding>
    public val getScreenRecorderProvider: Provider<ScreenRecorderBinding>
    public val getAuthenticationProvider: Provider<AuthenticationBinding>
    public val getGameCenterProvider: Provider<GameCenterBinding>
    public val provideLoadingScreenProvider: Provider<LoadingScreen>
    public val getMessengerScreenProvider: Provider<EngineLoadingScreenBinding>
    public val provideLoadingScreenBindingProvider: Provider<LoadingScreenBinding>
    public val provideSpeechRecognitionProvider: Provider<SpeechRecognition>
    public val getFelisSpeechRecognitionProvider: Provider<FelisSpeechRecognition>
    public val getSpeechRecognitionProvider: Provider<SpeechRecognitionBinding>

    /**
     * A val must be assigned before a later factory can take it, so the steps follow the
     * dependencies. DoubleCheck-wrapped providers keep one instance per AppComponent. Bare
     * factories build anew on each get.
     */
    init {
        // Not cached: it asks the ApplicationComponent on every get.
        getContextProvider = ContextProvider(applicationComponent)
        getFristProvider = DoubleCheck.provider(SharedPreferencesFactory(getContextProvider))
        getActivityProvider = InstanceFactory.create(activity)
        getSecondProvider = InstanceFactory.create(engineBinding)

        // Messenger
        provideCoreServicesSingleton = LibCoreServicesFactory(getSecondProvider)
        // Is one messenger shared by every binding below. The cast is unchecked, so a
        // LibCoreServices that is no EngineMessenger fails only when it is used.
        getMessengerProvider = DoubleCheck.provider(provideCoreServicesSingleton) as Provider<EngineMessenger>
        getThirdProvider = InstanceFactory.create(legacyEngineBinding)
        // Gives the same FragmentActivity typed as Activity. It is not cached.
        getNavigationProvider = FragmentActivityProvider(getActivityProvider)

        // Billing
        getFourthProvider = DoubleCheck.provider(BillingBindingFactory(
            getActivityProvider,
            BillingServiceFactory.InstanceHolder.INSTANCE,
            getMessengerProvider,
            SharedDependencyFactory.InstanceHolder.INSTANCE,
            BillingEventsFactory.InstanceHolder.INSTANCE,
            BillingSettingsFactory.InstanceHolder.INSTANCE
        ))
        // One PermissionsRequestLib per component, shared by IxbeNia, PromoNews, DreamBubble and
        // Inventory.
        providePermissionsRequestProvider = DoubleCheck.provider(PermissionsRequestLibFactory(getActivityProvider))

        // IxbeNia
        provideNavigationProvider = DoubleCheck.provider(IxbeNiaPluginFactory(
            getNavigationProvider,
            getMessengerProvider,
            getSecondProvider,
            getFourthProvider,
            providePermissionsRequestProvider
        ))

        // Not cached: each get calls ConsentLoader.load again.
        getEighthProvider = ConsentProvider(getActivityProvider)
        getSixthProvider = DoubleCheck.provider(ConfigLibFactory(
            getFristProvider,
            getActivityProvider,
            getMessengerProvider,
            getThirdProvider,
            provideNavigationProvider,
            SharedDependencyFactory.InstanceHolder.INSTANCE,
            ConfigLibDependencyFactory.InstanceHolder.INSTANCE,
            getEighthProvider,
            ConfigLibSettingsFactory.InstanceHolder.INSTANCE
        ))

        // One root view per component, shared by DreamBubble, Inventory and the activity's
        // rootView.
        getRootViewProvider = DoubleCheck.provider(RootViewFactory(getNavigationProvider))

        // PromoNews
        getPromoNewsBridgeProvider = DoubleCheck.provider(PromoNewsBridgeFactory(getSecondProvider))
        // Not cached. A direct get would build a second manager outside the cached one below.
        getPromoNewsModuleProvider = PromoNewsManagerFactory(
            getNavigationProvider,
            getMessengerProvider,
            getSecondProvider,
            PromoNewsDependencyFactory.InstanceHolder.INSTANCE,
            providePermissionsRequestProvider
        )
        // The cached manager is what the PromoNews binding receives.
        getPromoNewsManagerProvider =
            DoubleCheck.provider(getPromoNewsModuleProvider) as Provider<PromoNewsManagerImpl>
        getPromoNewsBindingImplProvider = PromoNewsBindingImplFactory(
            getMessengerProvider,
            getPromoNewsManagerProvider,
            providePermissionsRequestProvider
        )
        getPromoNewsBindingProvider =
            DoubleCheck.provider(getPromoNewsBindingImplProvider) as Provider<InventoryBinding.PromoNewsBinding>

        // DreamBubble
        getDreamBubbleProvider = DreamBubbleBindingImplFactory(
            getRootViewProvider,
            getMessengerProvider,
            providePermissionsRequestProvider
        )
        // Cached so that Inventory and any later consumer share one DreamBubble binding.
        getDreamBubbleModuleProvider =
            DoubleCheck.provider(getDreamBubbleProvider) as Provider<InventoryBinding.DreamBubbleBinding>

        // Inventory
        getInventoryImplProvider = InventoryBindingImplFactory(
            getActivityProvider,
            providePermissionsRequestProvider,
            getRootViewProvider,
            getMessengerProvider,
            getFourthProvider,
            SharedDependencyFactory.InstanceHolder.INSTANCE,
            HandlerThreadFactory.InstanceHolder.INSTANCE,
            getPromoNewsBridgeProvider,
            getContextProvider,
            getPromoNewsBindingProvider,
            getDreamBubbleModuleProvider
        )
        // Inventory takes the PromoNews and DreamBubble bindings, so both must be assigned first.
        // This cached instance also feeds ServiceBridge in inject.
        getNinthProvider = DoubleCheck.provider(getInventoryImplProvider) as Provider<InventoryBinding>

        // ScreenRecorder
        getScreenRecorderProvider = DoubleCheck.provider(ScreenRecorderProvider(
            getActivityProvider,
            getMessengerProvider,
            JsonParserFactory.InstanceHolder.INSTANCE
        ))

        // Authentication
        getAuthenticationProvider = DoubleCheck.provider(AuthenticationBindingFactory(
            getActivityProvider,
            getMessengerProvider,
            PlayerDependencyFactory.InstanceHolder.INSTANCE
        ))

        // GameCenter
        getGameCenterProvider = DoubleCheck.provider(GameCenterBindingFactory(
            getActivityProvider,
            getMessengerProvider,
            PlayerDependencyFactory.InstanceHolder.INSTANCE
        ))

        // LoadingScreen
        provideLoadingScreenProvider = LoadingScreenProvider(getActivityProvider)
        // Not cached. Only provideLoadingScreenBindingProvider caches, so the LoadingScreen lookup
        // runs once per component through it.
        getMessengerScreenProvider =
            MessengerScreenProvider(getMessengerProvider, getContextProvider, provideLoadingScreenProvider)
        provideLoadingScreenBindingProvider =
            DoubleCheck.provider(getMessengerScreenProvider) as Provider<LoadingScreenBinding>

        // SpeechRecognition
        provideSpeechRecognitionProvider = SpeechRecognitionFactory(getActivityProvider)
        // Not cached. Only getSpeechRecognitionProvider below keeps a single instance.
        getFelisSpeechRecognitionProvider =
            FelisSpeechRecognitionFactory(getMessengerProvider, provideSpeechRecognitionProvider)
        getSpeechRecognitionProvider =
            DoubleCheck.provider(getFelisSpeechRecognitionProvider) as Provider<SpeechRecognitionBinding>
    }

    /**
     * Cached providers hand back the same instances on repeated inject calls.
     * ComplianceManagerWrapper, handlerThread, navigation and serviceBridge are new each time. A
     * checkNotNull failure stops midway and leaves the earlier fields already set.
     */
    override fun inject(activity: LegacyBindingActivity) {
        activity.configLib = getSixthProvider.get()
        activity.engineMessenger = getMessengerProvider.get()
        activity.ixbeNiaPlugin = provideNavigationProvider.get()
        // The result is discarded. The call only makes sure the cached PermissionsRequestLib
        // exists.
        providePermissionsRequestProvider.get()
        activity.inventoryBinding = getNinthProvider.get()
        // Throws IllegalStateException when FelisCore has no analytics.
        activity.analytics = checkNotNull(FelisCore.getAnalytics())
        // Uses the component's activity and not the parameter, which shadows it.
        activity.complianceManagerWrapper =
            ComplianceManagerWrapper(this.activity, lifecycle, getMessengerProvider.get())
        activity.ixbeNia = FelisIxbeNia
        activity.handlerThread = HandlerThreadFactory.create()
        activity.billingBinding = getFourthProvider.get()
        activity.screenRecorderBinding = getScreenRecorderProvider.get()
        activity.authenticationBinding = getAuthenticationProvider.get()
        activity.gameCenterBinding = getGameCenterProvider.get()
        activity.rootView = getRootViewProvider.get()
        // Throws IllegalStateException when NavigationLocator finds nothing for the component's
        // activity.
        activity.navigation = NavigationModule.provideNavigation(this.activity)
        activity.serviceBridge = ServiceBridgeModule.provideServiceBridge(engineBinding, getNinthProvider.get())
        activity.loadingScreenBinding = provideLoadingScreenBindingProvider.get()
        activity.speechRecognitionBinding = getSpeechRecognitionProvider.get()
    }

    /**
     * Builds a new Permissions graph on every call. Nothing is cached.
     */
    override fun getPermissionsRequest(): Permissions = PermissionsModule.providePermissionsRequest(activity)

    /**
     * Not cached: it calls getContext on every get.
     */
    public class ContextProvider(public val component: ApplicationComponent) : Provider<Context> {
        override fun get(): Context {
            return checkNotNull(component.getContext())
        }
    }
}
