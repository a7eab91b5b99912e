/*
 * Data-layer contract for remote configuration: fetch and refresh load it, observeConfig streams
 * the fetch results, and getState returns the current ConfigRoot or null.
 */
package com.ixtenix.felis.core.config

import androidx.lifecycle.LiveData
import app.config.model.AppEvent
import app.config.model.ConfigRoot
import app.config.model.RemoteConfigFetchResult

interface RemoteConfigRepository {
    fun fetch()

    fun refresh(appEvent: AppEvent? = null)

    fun observeConfig(): LiveData<RemoteConfigFetchResult>

    suspend fun getString(): String?

    suspend fun getState(): ConfigRoot?
}
