package analytics.firebase

import android.os.Looper
import app.compliance.preferences.PreferenceCollectorListener
import app.component.ServiceLocator
import app.di.AppComponent
import com.ixtenix.sabretooth.HostProviders
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The Firebase tracker the app loads follows the compliance answer. On a fresh install compliance
 * refuses third-party analytics and tracking: when the consent screen closes, Firebase stays off and
 * the stored app-instance id is dropped.
 */
@RunWith(RobolectricTestRunner::class)
class FirebaseExternalEventTrackerTest {
    @Test
    fun withoutTrackingConsentFirebaseStaysOffAndTheStoredInstanceIdIsDropped() {
        HostProviders.install()
        val component = ServiceLocator.component as AppComponent
        val tracker = component.localeProvider.get().filterIsInstance<FirebaseExternalEventTracker>().single()
        // The start's own consent check has run.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        tracker.repository.replaceAppInstanceId("earlier-id")

        (component.compliance as PreferenceCollectorListener).onCollectionDismissed()

        val end = System.currentTimeMillis() + 10_000
        while (tracker.repository.appInstanceId != null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertNull(tracker.repository.appInstanceId)
        assertNull(tracker.name)
        assertNull(tracker.firebaseAnalytics)
        assertFalse(component.compliance.getComplianceChecker().isTrackingAllowed().value)
    }
}
