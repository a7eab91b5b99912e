/*
 * Gathers a timestamp and the configuration sections into one data class whose properties are all
 * val; nullable sections, such as user support, device info or the connectivity test, must be
 * null-checked before use.
 */
package app.config.model

import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.config.domain.ZenvaRio

data class ConfigRoot(
    val timeStamp: Long,
    val generatedUid: String?,
    val externalApps: List<ExternalApp>,
    val serviceUrls: ServiceUrls,
    val userSupport: UserSupport?,
    val deviceInfo: DeviceInfo?,
    val nativeAppConfig: NativeAppConfig?,
    val analytics: AnalyticsConfig,
    val ads: Ads,
    val general: General,
    val user: User,
    val videoGallery: VideoGallery,
    val debugInfo: DebugInfo,
    val connectivityTest: ConnectivityTest?,
    val zenvaRio: ZenvaRio?
)
