package com.ixtenix.system.feature

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.pm.PackageManager
import android.os.Vibrator
import android.os.VibratorManager
import com.ixtenix.sabretooth.EngineHost
import com.ixtenix.system.feature.bluetooth.BluetoothSystemFeature
import com.ixtenix.system.feature.vibrate.VibrateSystemFeature
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** U6: the system features the engine asks for: vibrate, and the Bluetooth companion scan answered to GameBud. */
@RunWith(RobolectricTestRunner::class)
class SystemFeaturesTest {
    @Test
    fun vibratesAndAnswersAScanWhoseBluetoothPromptWasRejected() {
        val activity = EngineHost.start()
        EngineHost.engineReady(activity)

        (activity.getSystemFeatureController("vibrate") as VibrateSystemFeature).vibrate(200L)
        val vibrator: Vibrator = activity.getSystemService(VibratorManager::class.java)!!.defaultVibrator
        assertEquals(200L, shadowOf(vibrator).milliseconds)

        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_COMPANION_DEVICE_SETUP, true)
        val bluetooth = activity.getSystemFeatureController("bluetooth") as BluetoothSystemFeature
        assertTrue(bluetooth.isSupported())
        bluetooth.startScanning("GameBud.*")
        EngineHost.idle()
        val prompt = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, prompt.intent.action)

        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_CANCELED, null)
        val answer = "GameBud._OnBluetoothScanComplete([])"
        assertTrue(answer in EngineHost.awaitSent(answer))
    }
}
