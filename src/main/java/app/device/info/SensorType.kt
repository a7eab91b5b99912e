package app.device.info

/**
 * Sensor types.
 *
 * @property Gyroscope    the gyroscope sensor
 */
enum class SensorType {

    /**
     * This is the single constant, so a when over this enum needs one branch.
     */
    Gyroscope;
}
