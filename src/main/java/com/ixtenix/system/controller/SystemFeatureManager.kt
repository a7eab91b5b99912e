package com.ixtenix.system.controller

import androidx.fragment.app.FragmentActivity
import app.system.bluetooth.BluetoothScanCallback
import com.ixtenix.system.feature.bluetooth.BluetoothSystemFeature
import com.ixtenix.system.feature.vibrate.VibrateSystemFeature

/**
 * Holds the system features of one activity; each is created on first request and then reused.
 */
class SystemFeatureManager(
    val activity: FragmentActivity,
    val listener: BluetoothScanCallback
) {
    var vibrateFeature: VibrateSystemFeature? = null
    var bluetoothFeature: BluetoothSystemFeature? = null
}
