package app.device.info

interface TimedAppInfo : AppInfo {
    /**
     * Install moment as a Long, kept alongside startTime from AppInfo.
     */
    val installTime: Long
}
