/*
 * Plain Kotlin data classes for the remote config response. RemoteConfigData holds the sections:
 * ServiceDiscoveryData, AdData (which nests AdConfigData), UserData, and ZenvaRioData (which holds
 * lists of AgeGroupTypeData and ZenvaRioModeData). Every property of RemoteConfigData,
 * ServiceDiscoveryData, AdData, AdConfigData, UserData and ZenvaRioData is nullable and defaults
 * to null, so an absent value reads as null and callers must check for it. Equality and copy work
 * by value.
 */
package com.ixtenix.felis.core.config.dto

import com.ixtenix.felis.core.config.domain.Transition

/**
 * Root of the remote config response, parsed by RemoteConfigRepositoryImpl into ConfigRoot.
 * Every section is optional.
 */
data class RemoteConfigData(
    val timeStamp: Long? = null,
    val generatedUid: String? = null,
    val externalApps: List<ExternalAppData>? = null,
    val serviceDiscovery: ServiceDiscoveryData? = null,
    val pushNotificationProvider: String? = null,
    val receiptNotifyPathProvider: String? = null,
    val userSupport: UserSupportData? = null,
    val deviceInfo: DeviceInfoData? = null,
    val parameterGroups: List<String>? = null,
    val reportingId: String? = null,
    val ext: Ext? = null,
    val clientCountryCode: String? = null,
    val isFirstInstall: Boolean? = null,
    val videoGalleryUrl: String? = null,
    val debugId: String? = null,
    val debugGrid: DebugGridConfigData? = null,
    val connectivityTest: ConnectivityTestData? = null,
    val privacyPolicyBanner: NativePrivacyPolicyBannerData? = null,
    val appUpdateAction: String? = null,
    val appUpdateTitle: String? = null,
    val appUpdateUrl: String? = null,
    val ad: AdData? = null,
    val user: UserData? = null,
    val isPayingFlag: Boolean? = null,
    val zenvaRio: ZenvaRioData? = null,
)

/**
 * Each of the three provider lists is independent, and a null list is distinct from an empty one.
 */
data class ServiceDiscoveryData(
    val appHostnameProviderList: List<String>? = null,
    val analyticsUrlProviderList: List<String>? = null,
    val navidadAnalyticsUrlProviderList: List<String>? = null,
)

/**
 * Unlike the neighbouring sections, these three fields are non-null and have no defaults, so an
 * instance can only be built with all of them.
 */
data class UserSupportData(
    val url: String,
    val contactFormUrl: String,
    val isNewMessagePending: Boolean,
)

data class AdData(
    val adQualityTrackingId: String? = null,
    val splashOrInterstitialInterval: Int? = null,
    val rewardedInterval: Int? = null,
    val splashLoadWaitTime: Int? = null,
    val config: AdConfigData? = null,
)

/**
 * validTransitionList holds the domain Transition type directly rather than a separate DTO.
 */
data class AdConfigData(
    val interstitialLoadDelay: Int? = null,
    val firstStartSessionCount: Int? = null,
    val prepareSilenceDurations: List<Int>? = null,
    val showSilenceDurations: List<Int>? = null,
    val validTransitionList: List<Transition>? = null,
)

data class UserData(
    val isPayingUser: Boolean? = null,
    val countryCode: String? = null,
    val zenvaRioUser: ZenvaRioUserData? = null,
)

data class ZenvaRioData(
    val ageGroupTypes: List<AgeGroupTypeData>? = null,
    val modes: List<ZenvaRioModeData>? = null,
)

/**
 * minAge and maxAge are plain required Ints. Nothing here enforces minAge <= maxAge or says
 * whether the bounds are inclusive.
 */
data class AgeGroupTypeData(
    val id: String,
    val minAge: Int,
    val maxAge: Int,
)
