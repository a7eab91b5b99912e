/*
 * Runs the FCM service under Robolectric and checks what reaches the notification manager.
 * startRegistered fixes the order each test needs: providers installed, notification permission
 * granted, service created, a token handed in, then push registered through the first plugin
 * provider. Each test then feeds RemoteMessage bundles straight into onMessageReceived and
 * inspects the shadow notification manager.
 */
package com.ixtenix.jalnorel.push

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import androidx.core.os.bundleOf
import app.push.PushService
import com.google.firebase.messaging.RemoteMessage
import com.ixtenix.sabretooth.HostProviders
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ServiceProviders

/** The FCM service stores a new token, the push service registers it, and a message is shown as a notification with its buttons on its channel. */
@RunWith(RobolectricTestRunner::class)
class O7FirebaseMessagingServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Takes the first plugin provider from ServiceProviders; the cast fails if that provider is
     * not the push service.
     */
    private fun pushService() = ServiceProviders.pluginProviders().next() as PushService

    private fun startRegistered(): O7FirebaseMessagingService {
        HostProviders.install()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val service = Robolectric.buildService(O7FirebaseMessagingService::class.java).create().get()
        service.onNewToken("token-1")
        pushService().registerPush(app)
        return service
    }

    /**
     * Every message carries a short text; the extra pairs add the remaining data fields.
     */
    private fun message(vararg data: Pair<String, String>) = RemoteMessage(bundleOf("short" to "Hi", *data))

    @Test
    fun aRegisteredTokenLetsAMessageShowAsANotificationWithButtonsOnItsChannel() {
        val service = startRegistered()

        service.onMessageReceived(message(
            "long" to "Come back", "title" to "Tom", "channelID" to "daily_gifts",
            "button1" to "Play", "action1" to "play", "button2" to "Later", "group" to "3", "from" to "sender",
        ))

        // The notification id is 1232 plus the group, so group 3 is looked up as 1235.
        val shown = shadowOf(notifications).getNotification(1232 + 3)
        assertEquals("Tom", shadowOf(shown).contentTitle)
        assertEquals("Come back", shadowOf(shown).contentText)
        assertEquals("daily_gifts", shown.channelId)
        // The channel is created from the message's channelID; the test expects this display name
        // for daily_gifts.
        assertEquals("Daily gifts", notifications.getNotificationChannel("daily_gifts").name)
        assertEquals(listOf("Play", "Later"), shown.actions.map { it.title.toString() })
    }

    @Test
    fun messagesOfOneGroupReplaceEachOtherAndStackTheirTextNewestFirst() {
        val service = startRegistered()

        service.onMessageReceived(message("long" to "first", "group" to "5"))
        service.onMessageReceived(message("long" to "second", "group" to "5"))

        // Both messages of group 5 use id 1237, so only one notification remains.
        assertEquals(1, shadowOf(notifications).allNotifications.size)
        val shown = shadowOf(notifications).getNotification(1232 + 5)
        // The big text joins the texts with a newline, newest first.
        assertEquals("second\nfirst", shown.extras.getCharSequence(android.app.Notification.EXTRA_BIG_TEXT).toString())
    }

    @Test
    fun afterUnregisteringOrWithoutTheLongTextNothingIsShown() {
        val service = startRegistered()

        // Without a long text nothing shows, even while registered; after unregistering, a
        // complete message shows nothing either.
        service.onMessageReceived(message("title" to "no long text"))
        pushService().unregisterPush(app)
        service.onMessageReceived(message("long" to "after unregistering"))

        assertEquals(0, shadowOf(notifications).allNotifications.size)
    }
}
