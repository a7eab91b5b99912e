package app.system.bluetooth

/**
 * A device chosen in the companion-device scan.
 */
data class BluetoothDeviceInfo(val name: String?, val address: String)
