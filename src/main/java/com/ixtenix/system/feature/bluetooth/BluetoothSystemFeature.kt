/*
 * Runs a Bluetooth LE companion-device scan on request and reports the outcome to the engine as a
 * JSON array. startScanning first checks support. Then, on the main dispatcher, it asks the user
 * to enable Bluetooth if needed, suspending on pendingEnable until an activity-result event
 * completes it, and starts an association request with an optional name filter. scanInProgress and
 * scanCanceled are shared between the scan, the 10-second timeout, the process onPause observer
 * and the result event. Each outcome sends _OnBluetoothScanComplete, with an empty array on
 * failure, timeout or pause. Activity results reach this class as events with id -9.
 */
package com.ixtenix.system.feature.bluetooth

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.companion.AssociationRequest
import android.companion.BluetoothLeDeviceFilter
import android.companion.CompanionDeviceManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE
import android.content.pm.PackageManager.FEATURE_COMPANION_DEVICE_SETUP
import android.os.Build
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.engine.helper.EngineHelper
import app.links.ImageCache
import app.links.Logger2
import app.system.bluetooth.AssociationCallback
import app.system.bluetooth.BluetoothDeviceInfo
import app.system.bluetooth.BluetoothScanCallback
import com.ixtenix.system.feature.SystemFeature
import app.events.ActivityResultEvent
import app.events.EventManager
import app.events.IxbeNiaEventListener
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.util.regex.Pattern

@SuppressLint("MissingPermission")
class BluetoothSystemFeature(
        val activity: FragmentActivity,
        private val callback: BluetoothScanCallback,
) : SystemFeature, IxbeNiaEventListener, DefaultLifecycleObserver {

    companion object {
        private const val TAG = "BluetoothSystemFeature"
        /**
         * Request code for the enable-Bluetooth intent; onEvent matches it to complete
         * pendingEnable.
         */
        private const val REQUEST_ENABLE_BT = 980135

    }

    /**
     * Null when the device has no Bluetooth adapter, which makes isSupported false and
     * ensureBluetoothEnabled return false. From Android S the adapter comes from BluetoothManager;
     * earlier releases use the static default adapter.
     */
    private val bluetoothAdapter: BluetoothAdapter? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val btManager =
                        activity.getSystemService(
                                Context.BLUETOOTH_SERVICE,
                        ) as BluetoothManager
                btManager.adapter
            } else {
                BluetoothAdapter.getDefaultAdapter()
            }

    /**
     * True from the association request until a result, timeout, pause or cancelScanning; a
     * repeated scan while true issues no second request.
     */
    private var scanInProgress = false
    /**
     * Set by cancelScanning and reset at the start of each scanForDevices.
     */
    private var scanCanceled = false
    /**
     * Created on first use; holds the pending 10-second timeout.
     */
    private val mainHandler by lazy(MainHandlerProvider)

    /**
     * ensureBluetoothEnabled suspends on this deferred; onEvent completes it with whether the
     * enable request returned RESULT_OK.
     */
    private var pendingEnable: CompletableDeferred<Boolean>? = null

    init {
        ImageCache.post {
            registerListeners()
        }
    }

    /**
     * Subscribes to events with id -9 and to the process-wide lifecycle, so onPause fires when the
     * whole app pauses, not only this activity.
     */
    private fun registerListeners() {
        EventManager.getInstance().addListener(-9, this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * All four checks must pass: an adapter, API 26 or later for CompanionDeviceManager, and both
     * the LE and companion-setup features.
     */
    override fun isSupported(): Boolean {
        return bluetoothAdapter != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && activity.packageManager.hasSystemFeature(FEATURE_BLUETOOTH_LE)
                && activity.packageManager.hasSystemFeature(FEATURE_COMPANION_DEVICE_SETUP)
    }

    /**
     * namePattern is a regular expression for device names, and null accepts any name; unsupported
     * hardware reports an empty array at once.
     */
    fun startScanning(namePattern: String?) {
        Logger2.log(TAG, "startScanning")
        if (!isSupported()) {
            notifyEngine()
            return
        }
        // Runs in the activity's lifecycleScope, so the wait for the enable dialog is cancelled if
        // the activity is destroyed.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            if (!ensureBluetoothEnabled()) {
                Logger2.log(TAG, "bluetooth turn on rejected")
                notifyEngine()
                return@launch
            }
            scanForDevices(namePattern)
        }
    }

    /**
     * A process pause ends an active scan and reports an empty array to the engine.
     */
    override fun onPause(owner: LifecycleOwner) {
        Logger2.log(TAG, "onPause - scanInProgress:$scanInProgress - scanCanceled:$scanCanceled")
        if (scanInProgress && !scanCanceled) {
            cancelScanning()
            notifyEngine()
        }
    }

    /**
     * Returns true at once when the adapter is already enabled; otherwise starts the system enable
     * request and suspends until onEvent delivers its result.
     */
    private suspend fun ensureBluetoothEnabled(): Boolean {
        val adapter = bluetoothAdapter ?: return false
        if (adapter.isEnabled) return true
        pendingEnable = CompletableDeferred()
        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        activity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT)
        return pendingEnable!!.await()
    }

    private fun scanForDevices(namePattern: String?) {
        Logger2.log(TAG, "scanForDevices")
        // Reset before the in-progress check, so a repeated call clears a prior cancel flag even
        // without starting a new request.
        scanCanceled = false
        if (!scanInProgress) {
            scanInProgress = true
            val deviceManager =
                    activity.getSystemService(
                            Context.COMPANION_DEVICE_SERVICE,
                    ) as CompanionDeviceManager

            // An invalid namePattern makes Pattern.compile throw here, inside the launched
            // coroutine.
            @Suppress("DEPRECATION")
            val deviceFilter =
                    BluetoothLeDeviceFilter.Builder()
                            .setNamePattern(if (namePattern != null) Pattern.compile(namePattern) else null)
                            .build()

            val pairingRequest =
                    AssociationRequest.Builder().addDeviceFilter(deviceFilter).build()

            deviceManager.associate(
                    pairingRequest,
                    AssociationCallback(this),
                    null,
            )
        } else {
            Logger2.log(TAG, "scan already in progress")
        }

        // Clears any earlier timeout first, so each call restarts a full 10 000 ms window; a
        // second call 4 s in moves the timeout to 14 s after the first.
        mainHandler.run {
            removeCallbacksAndMessages(null)
            postDelayed(
                    {
                        onScanTimeout()
                    },
                    10000L,
            )
        }
    }

    /**
     * Reports only while the scan is still active, so a result that arrived first, clearing the
     * flag and the handler, is not followed by a second report.
     */
    private fun onScanTimeout() {
        Logger2.log(TAG, "scan timeout 10s - scanInProgress:$scanInProgress - scanCanceled:$scanCanceled")
        if (scanInProgress && !scanCanceled) {
            cancelScanning()
            notifyEngine()
        }
    }

    override fun onEvent(i: Int, obj: Any?) {
        when (i) {
            -9 -> {
                // Events with id -9 must carry an ActivityResultEvent, or this cast throws.
                obj as ActivityResultEvent
                val requestCode = obj.requestCode
                val resultCode = obj.resultCode
                val data = obj.data
                when (requestCode) {
                    REQUEST_ENABLE_BT -> {
                        // Any result other than RESULT_OK resumes the waiting coroutine with
                        // false; the field is then cleared so a later result finds nothing to
                        // complete.
                        pendingEnable?.complete(resultCode == Activity.RESULT_OK)
                        pendingEnable = null
                    }

                    // On RESULT_OK the ScanResult is read from
                    // CompanionDeviceManager.EXTRA_DEVICE; another result code or missing data
                    // gives null and an empty report.
                    193501 -> {
                        val device =
                                if (resultCode == Activity.RESULT_OK) {
                                    val deviceToPair: ScanResult? =
                                            data?.getParcelableExtra(CompanionDeviceManager.EXTRA_DEVICE)
                                    deviceToPair?.device?.let { device ->
                                        BluetoothDeviceInfo(
                                                device.getName(),
                                                device.address,
                                        )
                                    }
                                } else {
                                    null
                                }
                        Logger2.log(TAG, "onActivityResult - device: ${device?.name}")
                        // Cancels the pending timeout and ends the scan before reporting, whether
                        // or not a device was returned.
                        mainHandler.removeCallbacksAndMessages(null)
                        scanInProgress = false
                        notifyEngine(device)
                    }
                }
            }
        }
    }

    fun cancelScanning() {
        Logger2.log(TAG, "cancelScanning")
        // Only updates the scan flags; the association request itself is left running.
        if (scanInProgress) {
            scanCanceled = true
            scanInProgress = false
        }
    }

    /**
     * callback must also be an EngineHelper, because its messenger delivers the report.
     */
    fun notifyEngine(device: BluetoothDeviceInfo? = null) {
        Logger2.log(TAG, "notifyEngine: ${buildDevicesJson(device)}")
        (callback as EngineHelper).messenger.sendMessage("GameBud", "_OnBluetoothScanComplete", buildDevicesJson(device))
    }

    /**
     * No device gives "[]", and a device gives one object with name and address. JSONObject.put
     * drops a null name, leaving only the address. A JSON error is swallowed by runCatching and
     * returns the array as built so far.
     */
    private fun buildDevicesJson(device: BluetoothDeviceInfo?) : String {
        val array = JSONArray()
        runCatching {
            device?.let {
                val obj = JSONObject()
                obj.put("name", it.name)
                obj.put("address", device.address)
                array.put(obj)
            }
        }
        return array.toString()
    }
}
