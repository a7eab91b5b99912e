/*
 * Each public method builds a fresh list of new provider instances for one service type and
 * returns its iterator, so callers get the providers without a ServiceLoader scan of the
 * classpath. The methods share no state, keep nothing between calls and can be called in any order
 * or repeatedly, with every call constructing new objects. Any Throwable raised while constructing
 * is rethrown as ServiceConfigurationError with the original as its cause, so callers handle the
 * same error type that ServiceLoader uses.
 */
package unnamed;

import app.compliance2.ComplianceManager;
import advertising.id.AdvertisingIdRetriever;
import advertising.id.google.GoogleAdvertisingIdRetriever;
import app.auth.core.AuthenticationCoreImpl;
import app.billing.google.flow.GoogleBilling;
import analytics.store.AnalyticsStorage;
import app.errorreporting.ErrorReportingService;
import app.errorreporting.bugsnag.BugsnagErrorReporting;
import app.di.inventory.interstitial.Interstitial2;
import app.interstitial.InterstitialInventory;
import app.di.inventory.wrapper.ActivityPagesProvider;
import felis.links.firebase.FirebaseDeeplinkHandler;
import felis.links.provider.DeeplinkHandler;
import external.permissions.repository.PermissionsProvider;
import analytics.appsflyer.AppsFlyerAnalyticsTracker;
import analytics.firebase.FirebaseExternalEventTracker;
import app.push.PushRegistrar;
import app.push.PushService;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.authentication.Authentication;
import com.ixtenix.felis.billing.api.Billing;
import com.ixtenix.felis.core.analytics.tracker.external.ExternalAnalyticsTracker;
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsTracker;
import com.ixtenix.felis.inventory.fullscreen.interstitial.LegacyInterstitial;
import com.ixtenix.felis.inventory.fullscreen.rewarded.LegacyRewarded;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

// Fixed provider lists served in place of ServiceLoader lookups.
public final class ServiceProviders {

    /**
     * Yields exactly one GoogleAdvertisingIdRetriever, typed as AdvertisingIdRetriever; the raw
     * Iterator return leaves the element cast to the caller.
     */
    public static Iterator corePluginProviders() {
        try {
            return Arrays.<AdvertisingIdRetriever>asList(new GoogleAdvertisingIdRetriever()).iterator();
        } catch (Throwable e) {
            // Catching Throwable also covers Errors such as ExceptionInInitializerError from a
            // provider's static initializer, which then reach the caller as a
            // ServiceConfigurationError.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    /**
     * Yields one PushRegistrar as a PushService.
     */
    public static Iterator pluginProviders() {
        try {
            return Arrays.<PushService>asList(new PushRegistrar()).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    /**
     * The element type is PermissionsProvider and the single instance is an ActivityPagesProvider,
     * so the caller should cast to PermissionsProvider.
     */
    public static Iterator storageProviders() {
        try {
            return Arrays.<PermissionsProvider>asList(new ActivityPagesProvider()).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    /**
     * Yields one AuthenticationCoreImpl as an Authentication.
     */
    public static Iterator authenticationProviders() {
        try {
            return Arrays.<Authentication>asList(new AuthenticationCoreImpl()).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    /**
     * Yields one GoogleBilling as a Billing.
     */
    public static Iterator billingProviders() {
        try {
            return Arrays.<Billing>asList(new GoogleBilling()).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    /**
     * The single O7AnalyticsTracker is typed as AnalyticsStorage.
     */
    public static Iterator o7AnalyticsProviders() {
        try {
            return Arrays.<AnalyticsStorage>asList(new O7AnalyticsTracker()).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    public static Iterator externalAnalyticsProviders() {
        try {
            // The only list with two entries, iterated AppsFlyer first, then Firebase; if the
            // second constructor throws, the first instance is discarded and no iterator is
            // returned.
            return Arrays.<ExternalAnalyticsTracker>asList(new AppsFlyerAnalyticsTracker(), new FirebaseExternalEventTracker()).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    /**
     * Yields one ComplianceManager as a Compliance.
     */
    public static Iterator complianceProviders() {
        try {
            return Arrays.<Compliance>asList(new ComplianceManager()).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    /**
     * The single element is a FirebaseDeeplinkHandler typed as DeeplinkHandler.
     */
    public static Iterator adProviders() {
        try {
            return Arrays.<DeeplinkHandler>asList(new FirebaseDeeplinkHandler()).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    /**
     * The single element is a BugsnagErrorReporting typed as ErrorReportingService.
     */
    public static Iterator mediationProviders() {
        try {
            return Arrays.<ErrorReportingService>asList(new BugsnagErrorReporting()).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    /**
     * Yields one LegacyInterstitial typed as Interstitial2.
     */
    public static Iterator interstitialProviders() {
        try {
            return Arrays.<Interstitial2>asList(new LegacyInterstitial()).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    /**
     * Yields one LegacyRewarded typed as InterstitialInventory.
     */
    public static Iterator rewardedProviders() {
        try {
            return Arrays.<InterstitialInventory>asList(new LegacyRewarded()).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    /**
     * Yields one AndroidExceptionPreHandler as a CoroutineExceptionHandler.
     */
    public static Iterator exceptionHandlerProviders() {
        try {
            return Arrays.<CoroutineExceptionHandler>asList(new AndroidExceptionPreHandler()).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    /**
     * Yields one AndroidDispatcherFactory as a MainDispatcherFactory; as with every list here, it
     * is fixed-size, so calling remove on the iterator throws UnsupportedOperationException.
     */
    public static Iterator dispatcherFactoryProviders() {
        try {
            return Arrays.<MainDispatcherFactory>asList(new AndroidDispatcherFactory()).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }
}
