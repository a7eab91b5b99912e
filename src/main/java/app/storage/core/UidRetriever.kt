package app.storage.core

import android.app.Application

/**
 * Callers needing a UID either suspend in awaitUid or poll getUid, which returns null until one
 * exists.
 */
interface UidRetriever{

  /** Get last UID or suspend till UID is acquired **/
  suspend fun awaitUid(): String

  /** Get the UID or null **/
  fun getUid() : String?

  /**
   * Listen UID changes. You will be called on MainThread
   */
  fun addListener(changedListener: UidListener)

  /** Register activity listener for check if UID should be acquired when first activity will be created on app **/
  fun registerActivityListener(application: Application)

  /** Manually set true UID **/
  suspend fun setUid(uid : String)

  interface UidListener{
    /** Will be called on MainThread */
    fun onUidChanged()
  }

}
