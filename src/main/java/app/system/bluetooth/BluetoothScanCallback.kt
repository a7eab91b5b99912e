package app.system.bluetooth

/**
 * Where a Bluetooth scan's result goes: the activity's EngineHelper, which sends it to the engine.
 */
interface BluetoothScanCallback
