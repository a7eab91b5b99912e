package com.ixtenix.felis.core.analytics.tracker.o7

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One stored event row; the short column names are also the JSON keys sent to the events host.
 */
@JsonClass(generateAdapter = true)
@Entity(tableName = "o7_analytics_events")
data class O7AnalyticsEvent(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "seqNum") @Json(name = "seqNum") var sequenceNumber: Int = 0,
    @ColumnInfo(name = "gid") @Json(name = "gid") val groupId: String,
    @ColumnInfo(name = "eid") @Json(name = "eid") val eventId: String,
    @ColumnInfo(name = "rts") @Json(name = "rts") val timeStamp: Long?,
    @ColumnInfo(name = "p1") @Json(name = "p1") val param1: String?,
    @ColumnInfo(name = "p2") @Json(name = "p2") val param2: String?,
    @ColumnInfo(name = "p3") @Json(name = "p3") val param3: Long?,
    @ColumnInfo(name = "p4") @Json(name = "p4") val param4: Long?,
    @ColumnInfo(name = "p5") @Json(name = "p5") val param5: String?,
    @ColumnInfo(name = "data") @Json(name = "data") val data: String?,
    @ColumnInfo(name = "reportingId") @Json(name = "reportingId") val reportingId: String?,
    @ColumnInfo(name = "res") @Json(name = "res") val res: Long?,
    @ColumnInfo(name = "appVersion") @Json(name = "appVersion") val appVersion: String,
    @ColumnInfo(name = "sid") @Json(name = "sid") val sessionId: Long,
    @ColumnInfo(name = "usid") @Json(name = "usid") val userSessionId: Long?,
    @ColumnInfo(name = "wifi") @Json(name = "wifi") val network: Int,
    @ColumnInfo(name = "rtzo") @Json(name = "rtzo") val timeZoneOffset: Int,
    @ColumnInfo(name = "oDE") @Json(name = "oDE") val isOnDemand: Boolean?,
    @ColumnInfo(name = "immediate") @Transient val immediate: Boolean = false,
)
