package app.compliance2

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.component.ServiceLocator
import android.webkit.WebView
import app.consent.di.ProviderHolder
import compliance.renderer.ComplianceRendererController
import compliance.renderer.ComplianceWebAppInterface
import app.di.CoreComponent
import com.ixtenix.jalnorel.felis.FelisInitProvider
import com.ixtenix.sabretooth.HostProviders
import com.ixtenix.sabretooth.MainActivity
import java.io.File
import app.compliance.ComplianceListener
import app.compliance.model.ComplianceFlag
import app.compliance.model.SubjectContext
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * A new process on a fresh install: the init providers build the app graph (classes using this are
 * *StartTests, a process each; a second test in the same class builds the graph again).
 */
internal fun startFreshInstall(server: MockWebServer): MainActivity {
    System.setProperty("felis.appHosts", server.url("/").toString())
    // the device has a network with internet access
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
        ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    // the UID this device already has (restored with the app's files); looking one up on a device
    // without it waits for the installed-apps list, which waits for consent
    File(RuntimeEnvironment.getApplication().filesDir, ".uid").writeText("0b3f6c1e-5d2a-4c7e-9a41-7e2d8c5b9f10")
    ProviderHolder.overrideInstance = null
    if (CoreComponent.isInitialized()) {
        CoreComponent::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        Robolectric.setupContentProvider(FelisInitProvider::class.java)
    } else {
        HostProviders.install()
    }
    // the launcher activity starts (the UID, which signed requests carry, is looked up then)
    System.setProperty("robolectric.createActivityContexts", "true")
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

internal val complianceManager: ComplianceManager get() = ServiceLocator.compliance as ComplianceManager

internal fun awaitOnMain(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (!condition()) {
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}


/** The compliance host: answers each evaluate request with [answer] (a module config), anything else 404. */
internal fun evaluateServer(answer: String): MockWebServer = MockWebServer().apply {
    dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse =
            if (request.path!!.startsWith("/rest/compliance/v1/evaluate")) MockResponse().setBody(answer)
            else MockResponse().setResponseCode(404)
    }
}

/** What ComplianceUpdater asks once a remote config request has ended; waits for the state update to finish. */
internal fun updateComplianceState(homeCountry: String) {
    var finished = false
    complianceManager.addListener(object : ComplianceListener {
        override fun onResultsUpdated(changedPreferences: List<ComplianceFlag>) = Unit
        override fun onConsentRevoked() = Unit
        override fun onConsentGranted() = Unit
        override fun onError() = Unit
        override fun onComplianceUpdated() { finished = true }
    })
    complianceManager.setConsentListener(SubjectContext(homeCountry))
    awaitOnMain("the compliance state update") { finished }
}

internal fun shownWebView(): WebView {
    val renderer = ComplianceManager::class.java.getDeclaredField("rendererController")
        .apply { isAccessible = true }.get(complianceManager) as ComplianceRendererController
    return renderer.webViewManager.getWebView()!!
}

/** What the page does: asks for its data, reports itself shown, posts the answer. */
internal fun answerPage(screen: String, result: String) {
    val webView = shownWebView()
    val bridge = shadowOf(webView).getJavascriptInterface("complianceBridge") as ComplianceWebAppInterface
    bridge.getComplianceModuleData()
    awaitOnMain("the page data") { shadowOf(webView).lastLoadedUrl.startsWith("javascript:compliance.onComplianceModuleData(") }
    bridge.onShown("""{"color":"#FFFFFF","data":"$screen"}""")
    bridge.onResult(result)
    repeat(3) { shadowOf(Looper.getMainLooper()).idle() }
}

