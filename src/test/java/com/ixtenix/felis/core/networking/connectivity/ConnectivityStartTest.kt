package com.ixtenix.felis.core.networking.connectivity

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.component.ServiceLocator
import com.ixtenix.sabretooth.DeviceState
import com.ixtenix.sabretooth.HostProviders
import com.ixtenix.sabretooth.MainActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * From the app's start: while the app is in the foreground the connectivity observer the program built hears
 * the system's network callbacks and passes a loss and a return on to its listeners (a network without internet
 * does not count as a return); in the background it stops listening.
 * Runs in a process of its own (see the pom): it follows the app's process lifecycle from the first start.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectivityStartTest {
    private fun capabilities(vararg capability: Int) =
        ShadowNetworkCapabilities.newInstance().also { caps -> capability.forEach { shadowOf(caps).addCapability(it) } }

    @Test
    fun lossAndReturnReachTheListenersWhileInTheForeground() {
        System.setProperty("robolectric.createActivityContexts", "true")
        DeviceState.online()
        HostProviders.install()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        val observer = ServiceLocator.component.connectivityObserver
        val heard = mutableListOf<String>()
        observer.addListener(object : ConnectivityObserver.OnNetworkAvailableListener {
            override fun onNetworkAvailable() { heard += "available" }
            override fun onNetworkLost() { heard += "lost" }
        })
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val network = manager.activeNetwork!!
        val callbacks = shadowOf(manager).networkCallbacks
        assertEquals(1, callbacks.size)
        fun tell(event: (ConnectivityManager.NetworkCallback) -> Unit) {
            callbacks.toList().forEach(event)
            shadowOf(Looper.getMainLooper()).idle()
        }

        shadowOf(manager).setNetworkCapabilities(network, capabilities())
        tell { it.onLost(network) }
        assertFalse(observer.isConnected)
        tell { it.onAvailable(network) }
        shadowOf(manager).setNetworkCapabilities(network, capabilities(NetworkCapabilities.NET_CAPABILITY_INTERNET))
        tell { it.onAvailable(network) }
        assertTrue(observer.isConnected)
        assertEquals(listOf("lost", "available"), heard)

        activity.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(shadowOf(manager).networkCallbacks.isEmpty())
    }
}
