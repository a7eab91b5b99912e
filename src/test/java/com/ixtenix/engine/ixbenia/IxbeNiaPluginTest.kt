/*
 * Drives the minigame wall end to end on a Robolectric main activity. Each test starts the app,
 * hands the engine's minigame list to the plugin, and may set a configuration on the
 * IxbeNiaManager singleton. It then opens the wall with ShowIxbeNia and reads the names off the
 * rendered RecyclerView. Messages the plugin sends back to the engine are read from
 * UnityPlayer.sentMessages, which is cleared before each checked step so only that step's messages
 * are compared. The manager singleton holds the state, so what is set on it before ShowIxbeNia is
 * what the wall shows.
 */
package com.ixtenix.engine.ixbenia

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.layout.config.LayoutConfigMarker
import app.util.marker.UtilityMarker
import com.ixtenix.ixbenia.IxbeNiaFragment
import com.ixtenix.ixbenia.data.GWMiniGameRewardData.VideoState
import com.ixtenix.sabretooth.EngineHost
import com.ixtenix.sabretooth.HostProviders
import com.ixtenix.sabretooth.MainActivity
import com.unity3d.player.UnityPlayer
import ixbenia.IxbeNiaConfigParser
import ixbenia.IxbeNiaManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The game wall as the engine opens it through its binding (getIxbeNiaPlugin), on the main activity. */
@RunWith(RobolectricTestRunner::class)
class IxbeNiaPluginTest {
    /**
     * Idles the main looper twenty times with a 20 ms sleep between passes, about 400 ms in all,
     * so work that background threads post back to the main thread also runs before the
     * assertions.
     */
    private fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    /**
     * Depth first, each view before its children, so the TextViews come out in layout order; a
     * view that is not a ViewGroup yields just itself.
     */
    private fun View.descendants(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).descendants() } } ?: emptyList())

    /**
     * single() fails the test if the activity or its one fragment holds other than exactly one
     * fragment.
     */
    private fun currentScreen(activity: MainActivity) =
        activity.supportFragmentManager.fragments.single().childFragmentManager.fragments.single()

    /** The app started and the engine loaded, with the given minigames on the wall. */
    private fun startedWithMinigames(minigames: String): MainActivity {
        System.setProperty("robolectric.createActivityContexts", "true")
        HostProviders.install()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Follows the engine's start order: ready for messages, loading screen done, then the
        // minigame list handed over as a JSON array of id and name.
        activity.readyToReceiveMessages()
        activity.getLoadingScreen().showPostLoadingDialog()
        activity.getIxbeNiaPlugin().StartPublisher(minigames)
        return activity
    }

    @Test
    fun theWallOpensOnItsScreenWithTheEngineMinigamesATapOpensOneAndBackCloses() {
        val activity = startedWithMinigames("""[{"id":"puzzle","name":"Puzzle"},{"id":"race","name":"Race"}]""")
        val wall = activity.getIxbeNiaPlugin()
        wall.ShowIxbeNia()
        settle()
        // Drops messages sent while opening, so the tap's assertion sees only what the tap caused.
        UnityPlayer.sentMessages.clear()

        assertTrue(currentScreen(activity) is IxbeNiaFragment)
        val views = IxbeNiaManager.instance.recyclerView.descendants()
        // Empty texts are filtered out, leaving the visible names in the order of the JSON array.
        assertEquals(listOf("Puzzle", "Race"), views.filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotEmpty() })

        // A tap on a minigame opens it in the engine and leaves the wall.
        views.first { it.hasOnClickListeners() }.performClick()
        settle()
        // A tap sends two messages in this order: the open with the minigame's id, then the close
        // notice.
        assertEquals(listOf("IxbeNiaPlugin.OpenMinigame(puzzle)", "IxbeNiaPlugin.OnIxbeNiaClose()"), UnityPlayer.sentMessages.toList())
        assertFalse(currentScreen(activity) is IxbeNiaFragment)

        // Opened again, back closes it and tells the engine.
        wall.ShowIxbeNia()
        settle()
        assertTrue(currentScreen(activity) is IxbeNiaFragment)
        UnityPlayer.sentMessages.clear()
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        settle()
        assertFalse(IxbeNiaManager.instance.isShowing())
        assertFalse(currentScreen(activity) is IxbeNiaFragment)
        // Back sends CloseIxbeNia before the same close notice a tap ends with.
        assertEquals(listOf("IxbeNiaPlugin.CloseIxbeNia()", "IxbeNiaPlugin.OnIxbeNiaClose()"), UnityPlayer.sentMessages.toList())
    }

    @Test
    fun iconUnitsLeftWithoutItemsKeepTheLaterUnitsAndAVideoUnitWithNoUsablePlanShowsNothing() {
        val activity = startedWithMinigames("""[{"id":"puzzle","name":"Puzzle"},{"id":"race","name":"Race"}]""")
        val wall = activity.getIxbeNiaPlugin()
        // The first icon unit takes both minigames; the video unit's only plan is a native ad, and none is loaded.
        val grid = """{"pc":{"gWC":{"l":[{"uT":"ICONS","pP":["MINI_GAME"]},{"uT":"ICONS","pP":["MINI_GAME"]},{"uT":"VIDEO","pP":["NATIVE_AD"]}]}}}"""
        // Replaces the singleton's configuration directly, before the wall is opened, instead of
        // going through loadConfiguration.
        IxbeNiaManager.instance.configuration =
            IxbeNiaConfigParser(UtilityMarker(), LayoutConfigMarker()).parseConfiguration(JSONObject(grid), false, false)
        wall.ShowIxbeNia()
        settle()

        // Three items for the three units of the list: the second icon unit, left without
        // minigames, and the empty video unit still count as items.
        assertEquals(3, IxbeNiaManager.instance.ixbeNiaView.itemCount)
        val views = IxbeNiaManager.instance.recyclerView.descendants()
        assertEquals(listOf("Puzzle", "Race"), views.filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotEmpty() })
    }

    @Test
    fun aConfigWhoseOfferHasAnUnknownBadgeTypeIsAppliedWithoutOffersAndTheWallOpens() {
        // The offer's bT value is not a known badge type; the config's cMPs must still be applied.
        assertWallOpensWithTheMinigameAlone("""{"pc":{"gWC":{"cMPs":2,"o":[{"aId":"com.example.race","n":"Race Offer","bT":"new"}]}}}""")
    }

    @Test
    fun aConfigWhoseAppHasAnUnknownBadgeTypeIsAppliedWithoutAppsAndTheWallOpens() {
        assertWallOpensWithTheMinigameAlone("""{"pc":{"gWC":{"cMPs":2,"a":[{"aId":"com.example.race","n":"Race","bT":"new"}]}}}""")
    }

    @Test
    fun aMinigameWhoseVideoStateIsEmptyOrUnknownIsKeptWithoutAVideo() {
        System.setProperty("robolectric.createActivityContexts", "true")
        HostProviders.install()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.getIxbeNiaPlugin().UpdateMinigames(
            """[{"id":"puzzle","name":"Puzzle","bRD":{"vS":""}},{"id":"race","name":"Race","bRD":{"vS":"ready"}},{"id":"golf","name":"Golf","bRD":{"vS":"available"}}]"""
        )

        // Every minigame stays in the list; only its video state differs.
        val states = IxbeNiaManager.instance.data.gwMiniGamesList.map { it.miniGameRewardData.videoState }
        // An empty vS and "ready" both map to UNAVAILABLE; only "available" gives AVAILABLE.
        assertEquals(listOf(VideoState.UNAVAILABLE, VideoState.UNAVAILABLE, VideoState.AVAILABLE), states)
    }

    private fun assertWallOpensWithTheMinigameAlone(config: String) {
        val wall = startedWithMinigames("""[{"id":"puzzle","name":"Puzzle"}]""").getIxbeNiaPlugin()
        IxbeNiaManager.instance.loadConfiguration(config, true)

        // Polls until the config's cMPs of 2 shows up as categoryMaxPositions, proving the config
        // was applied despite the entry it drops.
        assertTrue(EngineHost.await { IxbeNiaManager.instance.configuration.categoryMaxPositions == 2 })
        wall.ShowIxbeNia()
        settle()
        val views = IxbeNiaManager.instance.recyclerView.descendants()
        assertEquals(listOf("Puzzle"), views.filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotEmpty() })
    }
}
