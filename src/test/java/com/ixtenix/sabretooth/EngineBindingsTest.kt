/*
 * Starts the main activity through EngineHost, marks the engine ready, then calls one entry point
 * of each binding the activity hands out. Each call is checked by its return value or by the
 * message it sends through UnityPlayer. Calls that answer asynchronously are checked by waiting
 * for their message. The compliance and system-feature getters are compared with the compliance
 * checker and checked for the exceptions they throw on unknown names.
 */
package com.ixtenix.sabretooth

import app.auth.AuthenticationProxy
import app.component.ServiceLocator
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.StandInStore
import com.ixtenix.sabretooth.EngineHost.awaitSent
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each binding the activity's getters return reaches its part and answers, or sends its message to the engine. */
@RunWith(RobolectricTestRunner::class)
class EngineBindingsTest {
    /**
     * Waits for a message with the prefix, then returns the first match, or null if none arrived
     * before the wait ended.
     */
    private fun sentStartingWith(prefix: String): String? {
        EngineHost.await { UnityPlayer.sentMessages.any { it.startsWith(prefix) } }
        return UnityPlayer.sentMessages.firstOrNull { it.startsWith(prefix) }
    }

    @Test
    fun eachBindingReachesItsPart() {
        // Adds the product the store data load asks for; its price is 990000 micros, which is 0.99
        // EUR.
        StandInStore.products.add(ProductDetails(
            """{"productId":"coins","type":"inapp","description":"100 coins","oneTimePurchaseOfferDetails":{"formattedPrice":"0.99 EUR","priceAmountMicros":990000,"priceCurrencyCode":"EUR"}}"""
        ))
        val activity = EngineHost.start()
        EngineHost.engineReady(activity)

        activity.getPurchaseManagerWrapper().startLoadingStoreData("coins")
        assertTrue(sentStartingWith("NativeInterface._OnStoreDataLoad(")!!.contains("coins"))

        activity.getAdManager().showInterstitialAd()
        assertTrue(sentStartingWith("NativeInterface._OnInterstitialAdClosed(") != null)
        activity.getPromoNewsManager().openManualNews()
        assertTrue("PromoNewsPlugin.SetNewsClosed(true)" in awaitSent("PromoNewsPlugin.SetNewsClosed(true)"))
        activity.getIxbeNiaPlugin().StartPublisher("{}")
        assertTrue("IxbeNiaPlugin.IxbeNiaAvailable(false)" in awaitSent("IxbeNiaPlugin.IxbeNiaAvailable(false)"))
        activity.getUserSupportBinding().showCenter()
        assertTrue(
            "NativeInterface._OnUserSupportMessagePendingChange(false)" in awaitSent("NativeInterface._OnUserSupportMessagePendingChange(false)")
        )

        // The program's authentication (sign-in itself: SignInTest); no game centre is in the tree.
        assertEquals(AuthenticationProxy.authentication!!.isSignedIn(), activity.getAuthentication().isSignedIn)
        assertFalse(activity.getGameCenter().isAvailable())

        val checker = ServiceLocator.compliance.getComplianceChecker()
        assertEquals(checker.isAppRatingAllowed("rate").value, activity.getComplianceManagerWrapper().isCompliant("RATE_APP", "rate"))
        // ADS is not a name isCompliant accepts; it throws IllegalArgumentException instead of
        // answering false.
        assertThrows(IllegalArgumentException::class.java) { activity.getComplianceManagerWrapper().isCompliant("ADS", "x") }

        assertTrue(activity.getSystemFeatureController("vibrate").isSupported())
        // An unknown feature name throws instead of returning a controller.
        assertThrows(RuntimeException::class.java) { activity.getSystemFeatureController("teleport") }
        // The store's product list is shared; resetting it keeps coins out of later tests.
        StandInStore.reset()
    }
}
