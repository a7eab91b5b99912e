/*
 * One MockWebServer serves the config and a redirecting click URL, logging every path. A first
 * main-activity start fetches the config, and a second builds the wall from it. The test then
 * clicks the offer's row among the recycler view's descendants and checks that the started
 * activity opens the redirect's target and that the click URL was requested.
 */
package com.ixtenix.engine.ixbenia

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.env.ConfigCompat
import com.ixtenix.sabretooth.EngineHost
import com.ixtenix.sabretooth.DeviceState
import com.ixtenix.sabretooth.HostProviders
import com.ixtenix.sabretooth.MainActivity
import ixbenia.IxbeNiaManager
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * With the game-wall config from the config host: the wall the engine opens shows the config's offer, and a
 * tap on it resolves its click URL on the offer backend and opens the store page it leads to. Runs in a process
 * of its own (see the pom): it needs the app's first start.
 */
@RunWith(RobolectricTestRunner::class)
class GameWallOfferStartTest {
    private val server = MockWebServer()
    private val paths = CopyOnWriteArrayList<String>()

    @After
    fun stopServer() = server.shutdown()

    private fun idleUntil(condition: () -> Boolean) = EngineHost.await(5000, condition)

    /**
     * Depth-first, parent before children: a group holding two text views yields [group, text1,
     * text2]; any non-group view yields only itself.
     */
    private fun View.descendants(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).descendants() } } ?: emptyList())

    @Test
    fun aTapOnAnOfferOpensWhereItsClickUrlLeads() {
        // Started before the dispatcher is set, since host is built from the server's port.
        server.start()
        val host = "http://${server.hostName}:${server.port}"
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                paths += request.path!!
                return when {
                    // The offer's click and icon URLs both point back at this server.
                    request.path!!.startsWith("/rest/talkingFriends/v5") -> MockResponse().setBody(
                        """{"timeStamp":6,"pc":{"gWC":{"o":[{"aId":"com.example.race","id":"o1","n":"Race Offer","cU":"$host/click?o=1","icU":"$host/icon.png"}]}}}"""
                    )
                    request.path!!.startsWith("/click") -> MockResponse().setResponseCode(302)
                        .setHeader("Location", "https://play.google.com/store/apps/details?id=com.example.race")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        System.setProperty("felis.appHosts", server.url("/").toString().trimEnd('/'))
        System.setProperty("robolectric.createActivityContexts", "true")
        DeviceState.consentGivenInAnEarlierRun()
        DeviceState.online()
        HostProviders.install()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // runCatching turns a throw from getTimeStamp into null, so the wait goes on until the
        // read value is 6, the served timeStamp.
        assertTrue(idleUntil { runCatching { ConfigCompat.getTimeStamp() }.getOrNull() == 6L })

        // The next start of the main activity builds its wall from the config it now has.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.readyToReceiveMessages()
        activity.getLoadingScreen().showPostLoadingDialog()
        val wall = activity.getIxbeNiaPlugin()
        idleUntil { IxbeNiaManager.instance.data.gwOfferDataList.orEmpty().isNotEmpty() }
        wall.StartPublisher("[]")
        wall.ShowIxbeNia()
        // The condition never holds, so this waits for the whole timeout before the views are
        // read.
        idleUntil { false }
        val views = IxbeNiaManager.instance.recyclerView.descendants()
        assertTrue(views.filterIsInstance<TextView>().any { it.text.toString() == "Race Offer" })

        // Parents come first in the list, so this clicks the outermost clickable view whose
        // subtree shows the offer title.
        views.first { v -> v.hasOnClickListeners() && v.descendants().any { (it as? TextView)?.text?.toString() == "Race Offer" } }.performClick()
        assertTrue(idleUntil { shadowOf(activity).peekNextStartedActivity() != null })
        // peek leaves the intent queued; nextStartedActivity then takes it, and its data must be
        // the redirect target, not the click URL.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.race", shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(paths.any { it.startsWith("/click?o=1") })
    }
}
