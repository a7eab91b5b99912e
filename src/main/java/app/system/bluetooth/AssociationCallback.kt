package app.system.bluetooth

import android.content.IntentSender
import android.companion.CompanionDeviceManager
import com.ixtenix.system.feature.bluetooth.BluetoothSystemFeature

/**
 * Opens the system's device chooser when the scan finds devices; its result comes back to the feature as an
 * activity result (request code 193501). A failed scan is reported to the engine as no device.
 */
@Suppress("DEPRECATION")
class AssociationCallback(private val feature: BluetoothSystemFeature) : CompanionDeviceManager.Callback() {
    override fun onDeviceFound(chooserLauncher: IntentSender) {
        feature.activity.startIntentSenderForResult(chooserLauncher, 193501, null, 0, 0, 0)
    }

    override fun onFailure(error: CharSequence?) {
        feature.cancelScanning()
        feature.notifyEngine()
    }
}
