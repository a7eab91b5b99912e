package analytics.appsflyer

import app.component.ServiceLocator
import app.di.AppComponent
import com.ixtenix.sabretooth.HostProviders
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The AppsFlyer tracker the app loads starts the SDK only when compliance allows third-party analytics (refused on a fresh install). */
@RunWith(RobolectricTestRunner::class)
class AppsFlyerAnalyticsTrackerTest {
    @Test
    fun whileComplianceRefusesThirdPartyAnalyticsTheSdkIsNotStarted() {
        HostProviders.install()
        val component = ServiceLocator.component as AppComponent
        val tracker = component.localeProvider.get().filterIsInstance<AppsFlyerAnalyticsTracker>().single()

        // The start step the tracker runs at load and again on each compliance change.
        runBlocking { AppsFlyerInitCoroutine(tracker) }

        assertFalse(component.compliance.getComplianceChecker().isThirdPartyAnalyticsAllowed("AppsFlyer").value)
        assertNull(tracker.appsFlyerLib)
    }
}
