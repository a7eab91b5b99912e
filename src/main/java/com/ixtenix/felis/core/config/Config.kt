/*
 * Defines the app-facing remote configuration contract. refresh starts a new fetch and can be
 * tagged with an app event, while observeConfig emits each fetch result as LiveData. The suspend
 * getters each return one typed section of the configuration, and any of them may be null.
 * asLiveData runs any suspend query against this interface and exposes its result as LiveData, so
 * UI code can observe a section without managing coroutines.
 */
package com.ixtenix.felis.core.config

import androidx.lifecycle.LiveData
import app.config.model.AnalyticsConfig
import app.config.model.AppEvent
import app.config.model.ConnectivityTest
import app.config.model.DeviceInfo
import app.config.model.ExternalApp
import app.config.model.General
import app.config.model.RemoteConfigFetchResult
import app.config.model.ServiceUrls
import app.config.model.User
import app.config.model.UserSupport
import app.config.model.VideoGallery
import com.ixtenix.felis.core.config.domain.Ads

interface Config {
    /**
     * appEvent defaults to null, so callers can refresh without naming the event that caused it.
     */
    fun refresh(appEvent: AppEvent? = null)

    fun observeConfig(): LiveData<RemoteConfigFetchResult>

    suspend fun getTimestamp(): Long?
    suspend fun getString(): String?

    suspend fun getAds(): Ads?
    suspend fun getConsent(): AnalyticsConfig?
    suspend fun getExperiments(): List<ExternalApp>?
    suspend fun getFlags(): DeviceInfo?
    suspend fun getLocale(): General?
    suspend fun getPolicy(): ConnectivityTest?
    suspend fun getRules(): ServiceUrls?
    suspend fun getSession(): UserSupport?
    suspend fun getSettings(): VideoGallery?
    suspend fun getTimeouts(): User?

    fun <T> asLiveData(block: suspend Config.() -> T): LiveData<T>
}
