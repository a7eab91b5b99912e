package com.ixtenix.felis.core.info

/**
 * Build type named by the felis_app_build_type string resource.
 */
enum class AppBuildType {
    UNKNOWN,
    DEVELOPMENT,
    PRODUCTION,
    RELEASE
}
