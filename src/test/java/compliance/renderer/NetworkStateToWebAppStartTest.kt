/*
 * Opens the age gate page on a fresh install, then plays a lost network and a regained one through
 * the shadow ConnectivityManager's callbacks. After each event it polls the shown web view until
 * its last loaded URL carries the matching setFlag call, with "offline" set to true and then to
 * false.
 */
package compliance.renderer

import android.net.ConnectivityManager
import app.compliance2.awaitOnMain
import app.compliance2.shownWebView
import app.compliance2.startFreshInstall
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The device's network state reaches the open consent page (ComplianceUpdater -> setLoggingEnabled -> setFlag). */
@RunWith(RobolectricTestRunner::class)
class NetworkStateToWebAppStartTest {
    /**
     * No responses are enqueued; the server is only handed to startFreshInstall.
     */
    private val server = MockWebServer()

    @After
    fun stop() = server.shutdown()

    @Test
    fun aLostAndARegainedNetworkAreReportedToTheOpenPage() {
        val activity = startFreshInstall(server)
        activity.getComplianceManagerWrapper().collectUserCompliancePreferences()
        // shownWebView throws while no page is shown, so runCatching turns it into a condition to
        // poll.
        awaitOnMain("the age gate page") { runCatching { shownWebView() }.isSuccess }
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        // Whatever callbacks are registered at this point are called directly; there is no real
        // network change.
        val callbacks = shadowOf(connectivity).networkCallbacks
        val network = connectivity.activeNetwork!!

        callbacks.forEach { it.onLost(network) }
        // The flag reaches the page as a loaded URL, so its JSON argument appears escaped inside a
        // quoted string.
        awaitOnMain("the offline flag") { shadowOf(shownWebView()).lastLoadedUrl.contains("""setFlag("{\"t\":\"offline\",\"p\":true}")""") }

        callbacks.forEach { it.onAvailable(network) }
        awaitOnMain("the online flag") { shadowOf(shownWebView()).lastLoadedUrl.contains("""setFlag("{\"t\":\"offline\",\"p\":false}")""") }
    }
}
