package app.system.bluetooth

/**
 * A device the user chose in the companion-device chooser.
 */
class BluetoothDeviceInfo(val name: String?, val address: String)
