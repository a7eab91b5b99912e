package com.ixtenix.felis.core.config.dto

/**
 * Body of the remote config request: installed apps, push state, user data and app data.
 */
data class PostBodyData(
    val installedApps: List<InstalledAppData>,
    val pushState: PushStateData?,
    val postUserData: PostUserData,
    val app: AppData,
)

data class PushStateData(
    val enabled: Boolean,
    val regToken: String,
)

data class PostUserData(
    val age: Int?,
    val gender: Int,
    val country: String?,
    val firebaseInstanceId: String?,
    val zenvaRio: PostZenvaRioData?,
)

data class PostZenvaRioData(
    val userGroup: String,
    val playerId: String,
)
