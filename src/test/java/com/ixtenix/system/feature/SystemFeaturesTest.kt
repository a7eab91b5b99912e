/*
 * Drives the vibrate and Bluetooth features through the controllers that the started activity
 * hands out. Robolectric shadows play the system: they answer the prompts and record what was
 * started. The tests then check which messages reach the engine. Each test starts the activity and
 * marks the engine ready first, because messages reach it only from then on. The Bluetooth tests
 * switch on the LE and companion-setup package features before scanning, so the feature reports
 * itself supported and goes on to a prompt or an association.
 */
package com.ixtenix.system.feature

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.companion.CompanionDeviceManager
import android.os.Looper
import android.content.pm.PackageManager
import android.os.Vibrator
import android.os.VibratorManager
import com.ixtenix.sabretooth.EngineHost
import com.ixtenix.system.feature.bluetooth.BluetoothSystemFeature
import com.ixtenix.system.feature.vibrate.VibrateSystemFeature
import com.unity3d.player.UnityPlayer
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The system features the engine asks for: vibrate, and the Bluetooth companion scan answered to GameBud. */
@RunWith(RobolectricTestRunner::class)
class SystemFeaturesTest {
    @Test
    fun vibratesAndAnswersAScanWhoseBluetoothPromptWasRejected() {
        val activity = EngineHost.start()
        EngineHost.engineReady(activity)

        (activity.getSystemFeatureController("vibrate") as VibrateSystemFeature).vibrate(200L)
        // The shadow vibrator keeps the duration of the last vibration, so the 200 passed in must
        // read back as 200 ms.
        val vibrator: Vibrator = activity.getSystemService(VibratorManager::class.java)!!.defaultVibrator
        assertEquals(200L, shadowOf(vibrator).milliseconds)

        // Only the package features are set here and the adapter stays off, so starting a scan has
        // to ask the user to turn Bluetooth on first.
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_COMPANION_DEVICE_SETUP, true)
        val bluetooth = activity.getSystemFeatureController("bluetooth") as BluetoothSystemFeature
        assertTrue(bluetooth.isSupported())
        bluetooth.startScanning("GameBud.*")
        EngineHost.idle()
        // The prompt has to be started for a result, so that the cancellation below comes back to
        // the activity.
        val prompt = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, prompt.intent.action)

        // Rejecting the enable prompt ends the scan with an empty device list sent to the engine.
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_CANCELED, null)
        val answer = "GameBud._OnBluetoothScanComplete([])"
        assertTrue(answer in EngineHost.awaitSent(answer))
    }

    /** The chooser's answer ends the scan: the timeout reports nothing more, and the next scan starts a new association. */
    @Test
    fun aClosedDeviceChooserIsReportedOnceAndTheNextScanStartsAgain() {
        val activity = EngineHost.start()
        EngineHost.engineReady(activity)
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_COMPANION_DEVICE_SETUP, true)
        // With the adapter already on, no enable prompt is needed and the scan goes straight to a
        // companion association request.
        shadowOf(activity.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        val devices = shadowOf(activity.getSystemService(CompanionDeviceManager::class.java)!!)
        val bluetooth = activity.getSystemFeatureController("bluetooth") as BluetoothSystemFeature
        bluetooth.startScanning("GameBud.*")
        EngineHost.idle()
        // The shadow keeps the callback of the latest association request, which identifies this
        // scan.
        val firstScan = devices.lastAssociationCallback
        assertNotNull(firstScan)

        // Cleared so that the filter below counts only messages caused by the cancelled chooser
        // and the timeout.
        UnityPlayer.sentMessages.clear()
        // A cancelled chooser result is delivered straight to onActivityResult, under the request
        // code the test expects the feature to use.
        shadowOf(activity).callOnActivityResult(193501, Activity.RESULT_CANCELED, null)
        val answer = "GameBud._OnBluetoothScanComplete([])"
        assertTrue(answer in EngineHost.awaitSent(answer))
        // Advances the main looper clock 11 seconds so that any pending scan timeout runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        EngineHost.idle()
        // Exactly one Bluetooth message is sent: the chooser's answer, with nothing added when the
        // timer ran.
        assertEquals(listOf(answer), UnityPlayer.sentMessages.filter { "Bluetooth" in it })

        bluetooth.startScanning("GameBud.*")
        EngineHost.idle()
        // Reference inequality shows that the second scan made a new association request instead
        // of reusing the first.
        assertTrue(devices.lastAssociationCallback !== firstScan)
    }
}
