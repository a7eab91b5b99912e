package app.device.info

interface TimedAppInfo : AppInfo {
    /**
     * Install moment as a Long, kept alongside versionCode from AppInfo.
     */
    val installTime: Long
}
