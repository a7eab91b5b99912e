package app.device.info

/**
 * Package filters for retrieving data from [InstalledAppsProvider].
 */
object PackageFilters {

    /**
     * The default package prefixes.
     */
    val defaultPackagePrefixes: List<String> = listOf(
        "com.examplegames",
        "com.samplestudio",
        "com.demoapps",
    )

    /**
     * The extended package prefixes.
     */
    val extendedPackagePrefixes: List<String> = listOf(
        "com.examplegames",
        "com.samplestudio",
        "com.demoapps",
        "partnerco",
    )
}
