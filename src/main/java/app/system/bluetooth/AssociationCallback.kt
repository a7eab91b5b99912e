package app.system.bluetooth

import android.companion.CompanionDeviceManager
import android.content.IntentSender
import com.ixtenix.system.feature.bluetooth.BluetoothSystemFeature

/**
 * Shows the system's device chooser when the scan finds devices; its result arrives as an
 * activity result with request code 193501. A failed association reports an empty scan.
 */
class AssociationCallback(private val feature: BluetoothSystemFeature) : CompanionDeviceManager.Callback() {

    @Deprecated("Deprecated in API 33")
    override fun onDeviceFound(chooserLauncher: IntentSender) {
        feature.activity.startIntentSenderForResult(chooserLauncher, 193501, null, 0, 0, 0)
    }

    override fun onFailure(error: CharSequence?) {
        feature.cancelScanning()
        feature.notifyEngine()
    }
}
