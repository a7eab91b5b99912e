package app.di.session

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Holds instances of [SharedPreferences] dependency and
 * [CoroutineDispatcher] used for storing internal data.
 */
class HeartbeatStorage(
    val sharedPreferences: SharedPreferences,
    val storageDispatcher: CoroutineDispatcher
)
