package app.system.bluetooth

/**
 * The receiver of the Bluetooth scan result (the engine helper, which sends it to the engine).
 */
interface BluetoothScanCallback
