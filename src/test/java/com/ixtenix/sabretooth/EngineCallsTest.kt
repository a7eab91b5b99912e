/*
 * Exercises MainActivity's engine-facing methods in groups e1 to e8, each on a fresh activity from
 * EngineHost.start. Most calls answer at once. The others are checked by idling the looper, by
 * awaitSent for messages to the engine, or through Robolectric shadows for started intents,
 * permission requests, dialogs and alarms. Messages to the engine go out only after engineReady,
 * so tests that expect a message call it first. PlayGames' signed-in player is static and is
 * cleared after every test.
 */
package com.ixtenix.sabretooth

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.provider.Settings
import android.widget.Button
import android.widget.TextView
import com.bugsnag.android.Bugsnag
import com.ixtenix.jalnorel.exceptions.EngineException
import com.google.android.gms.games.PlayGames
import com.google.android.gms.games.Player
import com.ixtenix.sabretooth.EngineHost.awaitSent
import com.ixtenix.sabretooth.EngineHost.engineReady
import com.ixtenix.sabretooth.EngineHost.idle
import com.unity3d.player.UnityPlayer
import f.e.e.permission.PermissionDialog
import com.unity3d.player.UnityPlayerActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The engine calls MainActivity's public methods; each answers or sends its message to the engine. */
@RunWith(RobolectricTestRunner::class)
class EngineCallsTest {
    @After
    fun signOut() {
        // e6 sets a signed-in player; clearing it keeps later tests from seeing that player.
        PlayGames.signedInPlayer = null
    }

    @Test
    fun e1AppAndDeviceInfo() {
        val activity = EngineHost.start()
        // A sticky broadcast stays available, so getBatteryInfo can read it later.
        activity.application.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL)
        )

        assertEquals(activity.packageName, activity.getAppId())
        assertEquals("Android", activity.getPlatform())
        assertEquals(Build.VERSION.SDK_INT, activity.getAndroidApiVersion())
        assertEquals("en-US", activity.getLanguageCode())
        // Level 45 of scale 50 is reported as 90, and status FULL counts as charging.
        assertEquals("""{"level":90,"charging":true}""", activity.getBatteryInfo())
        assertEquals(activity.packageName, JSONObject(activity.getCommonQueryParams()).getString("aId"))
        // The string form starts with the same aId as the JSON form, as its first query parameter.
        assertTrue(activity.getCommonQueryParamsString().startsWith("aId=${activity.packageName}&"))
        assertFalse(activity.getUserAgentName().contains("(gzip)"))
    }

    @Test
    fun e2PausesNestAndMessagesWaitUntilTheEngineIsReady() {
        val activity = EngineHost.start()
        // The engine player is a private field of the engine activity base class; reflection reads
        // its pause state.
        val player = UnityPlayerActivity::class.java.getDeclaredField("mUnityPlayer").apply { isAccessible = true }.get(activity) as UnityPlayer
        // Resumes do not accumulate: after three resumes, two pauses still need two resumes before
        // the player runs again.
        repeat(3) { activity.resumeEngine() }
        assertFalse(player.isPaused)
        activity.pauseEngine()
        activity.pauseEngine()
        activity.resumeEngine()
        assertTrue(player.isPaused)
        activity.resumeEngine()
        assertFalse(player.isPaused)

        // An unknown permission is answered with a cancelled dialog, held until the engine is ready.
        activity.requestPermission("NoSuchPermission")
        // Gives the answer time to be sent, which would happen if it were not held back.
        Thread.sleep(200)
        assertFalse("NativeInterface._NativeDialogCancelled()" in UnityPlayer.sentMessages)
        engineReady(activity)
        // After engineReady the held answer goes out first, followed by the post-loading dialog's
        // close.
        assertEquals(
            listOf("NativeInterface._NativeDialogCancelled()", "NativeInterface._OnPostLoadingDialogClosed()"),
            UnityPlayer.sentMessages.filter { "Dialog" in it }
        )

        activity.pauseToHome()
        idle()
        // pauseToHome starts an intent with the HOME category.
        assertTrue(shadowOf(activity).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
    }

    @Test
    fun e3PermissionCheckAndRequestReportTheResult() {
        val activity = EngineHost.start()
        engineReady(activity)
        // The engine's name Camera maps to Manifest.permission.CAMERA, as the request below shows.
        assertFalse(activity.checkPermission("Camera"))

        activity.requestPermission("Camera")
        idle()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // The grant is set before the result arrives, so checkPermission reads true afterwards.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        val result = "NativeInterface._OnRequestedPermissionResult({\"Camera\":true})"
        assertTrue(result in awaitSent(result))
        assertTrue(activity.checkPermission("Camera"))
    }

    @Test
    fun e3MicrophoneDeniedShowsTheExplanationAfterDenyThenReportsIt() {
        val activity = EngineHost.start()
        engineReady(activity)
        // The microphone request first shows the explanation dialog; confirming it makes the
        // system request.
        activity.requestPermission("Microphone")
        idle()
        (ShadowDialog.getLatestDialog() as PermissionDialog).findViewById<Button>(R.id.o7_permission_confirmation_button)!!.performClick()
        idle()
        val request = shadowOf(activity).lastRequestedPermission
        // Denied, but the system would still ask again: not denied for good.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true)
        // With the rationale flag true the denial is not final, so an after-deny dialog is shown
        // before anything is reported.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()

        val afterDeny = ShadowDialog.getLatestDialog() as PermissionDialog
        assertEquals(PermissionDialog.DialogMode.AFTER_DENY, afterDeny.dialogMode)
        assertEquals(
            activity.getString(R.string.permission_after_deny_text_mic),
            afterDeny.findViewById<TextView>(R.id.textview_explanation_dialog_explanation)!!.text.toString()
        )
        // Only confirming the after-deny dialog reports the denial, as false.
        afterDeny.findViewById<Button>(R.id.o7_permission_confirmation_button)!!.performClick()
        val result = "NativeInterface._OnRequestedPermissionResult({\"Microphone\":false})"
        assertTrue(result in awaitSent(result))
    }

    @Test
    fun e4PushSubscriptionAndLocalReminders() {
        val activity = EngineHost.start()
        engineReady(activity)
        shadowOf(activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        activity.startSubscribingToPushNotifications(true)
        // With the permission already granted, the test expects the cancelled-dialog message and
        // notifications stored as true.
        assertTrue("NativeInterface._NativeDialogCancelled()" in awaitSent("NativeInterface._NativeDialogCancelled()"))
        assertTrue(activity.engineHelper.prefs.getBoolean("notifications", false))
        activity.startUnsubscribingFromPushNotifications()
        idle()
        // The default of true here means only a stored false passes.
        assertFalse(activity.engineHelper.prefs.getBoolean("notifications", true))

        val alarms = shadowOf(activity.application.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // The delay is in seconds: 3600 must put the alarm more than 3 500 000 ms ahead, leaving
        // 100 s of slack.
        activity.setReminder("Come back", "Your pet misses you", 3600L, true)
        idle()
        val alarm = alarms.scheduledAlarms.single()
        assertEquals("Your pet misses you", shadowOf(alarm.operation).savedIntent.getStringExtra("short"))
        // The sound is named by the raw resource the notification plays.
        val sound = shadowOf(alarm.operation).savedIntent.getStringExtra("sound")
        // getIdentifier returns 0 when no raw resource has that name.
        assertNotEquals(0, activity.resources.getIdentifier(sound, "raw", activity.packageName))
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis() + 3500_000L)
        activity.clearAllReminders()
        idle()
        // clearAllReminders removes the scheduled alarm.
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun e5LinksShareSettingsAndNativeHtml() {
        val activity = EngineHost.start()
        engineReady(activity)
        val started = shadowOf(activity)

        activity.openUrl("https://example.com/page")
        // The link is resolved on the background queue before it opens.
        with(EngineHost.awaitStarted(activity)!!) {
            assertEquals(Intent.ACTION_VIEW, action)
            assertEquals(Uri.parse("https://example.com/page"), data)
        }
        activity.openShareDialog("Share", "Play with me", null)
        idle()
        with(started.nextStartedActivity) {
            assertEquals(Intent.ACTION_CHOOSER, action)
            // The chooser wraps the share intent, and the message is that intent's EXTRA_TEXT.
            assertEquals("Play with me", getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        }
        activity.showSettingsActivity()
        idle()
        with(started.nextStartedActivity) {
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, action)
            assertEquals("package:${activity.packageName}", data.toString())
        }
        // No package by that name is installed, so openApp returns false.
        assertFalse(activity.openApp("com.example.absent"))

        activity.showNativeHtml("not-configured")
        // An HTML id with no configuration is answered with the cancelled-dialog message.
        assertTrue("NativeInterface._NativeDialogCancelled()" in awaitSent("NativeInterface._NativeDialogCancelled()"))
    }

    @Test
    fun e6CountryOverrideDeepLinkObstructionsAndRestoreId() {
        PlayGames.signedInPlayer = object : Player {
            override fun getPlayerId() = "p1"
            override fun getDisplayName() = "Player One"
        }
        val link = "https://example.org/game?id=7"
        // The launch intent carries the deep link as the encoded link parameter of an
        // app.page.link URL; getFirebaseDeepLink returns it decoded.
        val activity = EngineHost.start(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.page.link/?link=" + Uri.encode(link))))
        idle()

        assertTrue(activity.mustShowCountryCodeOverride())
        activity.setUserCountryCodeOverride("SI")
        assertEquals("SI", activity.getUserCountryCodeOverride())

        assertEquals(link, activity.getFirebaseDeepLink())
        activity.clearFirebaseDeepLink()
        assertNull(activity.getFirebaseDeepLink())

        assertTrue(JSONObject(activity.getDisplayObstructionsInfo()!!).has("safeArea"))
        // The restore id is GP| followed by the signed-in player's id.
        assertEquals("GP|p1", activity.getRestoreId())
    }

    @Test
    fun e7ErrorReportsCarryTheEnginesBreadcrumbsAndMetadata() {
        val activity = EngineHost.start()
        activity.addErrorReportingMetadata("game", """{"room":"kitchen"}""")
        activity.addErrorReportingMetadata("game", "level", "3")
        activity.reportBreadcrumb("entered shop")
        // The engine's frames come as "class;method;file;line".
        activity.reportNonFatalError("boom", arrayOf("Shop;Buy;Shop.cs;12", "Game;Update"))

        // The last delivered event keeps the original error, the breadcrumbs and the metadata.
        val event = Bugsnag.getClient().deliveredEvents.last()
        assertEquals("boom", event.originalError.message)
        assertEquals(
            listOf(StackTraceElement("Shop", "Buy", "Shop.cs", 12), StackTraceElement("Game", "Update", null, -1)),
            event.originalError.stackTrace.toList()
        )
        assertEquals("entered shop", event.breadcrumbs.last().message)
        // The JSON form and the key-value form both add to the same game tab.
        assertEquals("kitchen", event.metadata["game"]!!["room"])
        assertEquals("3", event.metadata["game"]!!["level"])

        // An engine exception the engine dispatches is thrown on the main thread (the app crashes).
        val thrown = assertThrows(EngineException::class.java) {
            // The throw is posted to the main thread, so the idle inside the block is what raises
            // it.
            activity.dispatchException("fatal", arrayOf("Shop;Buy;Shop.cs;12"))
            idle()
        }
        assertEquals("fatal", thrown.message)
    }

    @Test
    fun e8EngineEventsAreStoredForUpload() {
        val activity = EngineHost.start()
        activity.addBqEvent("""{"groupId":"engine","name":"level-up","timestamp":5,"paramsSerialized":"{}"}""".toByteArray())

        // Storing happens in the background; the wait allows up to 10 seconds.
        assertTrue(EngineHost.await(10000) { EngineHost.eventStored("engine", "level-up") })
    }
}
