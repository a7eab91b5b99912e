package app.storage.core

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.ixtenix.felis.core.info.uid.share.LocalUidFileProviderActivity

import app.felis.uid.LocalFileUidProvider
import app.felis.uid.PreferencesUidProvider
import app.felis.uid.UidProvider
import app.storage.core.UidRetriever.UidListener
import app.uid.event.UidChangeEvent
import app.util.addSynchronized
import app.util.forEachSynchronized

import analytics.core.Analytics

import felis.provider.Logs

import javax.inject.Provider

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.slf4j.Logger
import org.slf4j.MarkerFactory

/**
 * Resolves the UID from preferences, then the local file, then the provider chain. New UIDs are
 * written to both preferences and the local file.
 */
class UidRetrieverImpl(
  private val retrieveChain : @JvmSuppressWildcards Provider<Array<UidProvider>>,
  private val prefsProvider: PreferencesUidProvider,
  private val localFileProvider: LocalFileUidProvider,
  private val analytics : Analytics,
  private val scope: CoroutineScope,
  private val mainDispatcher : @JvmSuppressWildcards Provider<CoroutineDispatcher>,
) : UidRetriever {

  /** Already fetched Uid */
  private var cachedUid: String? = null

  /** Private logger */
  private val logger: Logger = Logs.getLogger()

  /**
   * Coroutine and Listeners
   */
  private val pendingUidRequests = ArrayList<CompletableDeferred<String>>()
  private val listeners = ArrayList<UidListener>()

  /** Lock for thread safe operations */
  private val lock = Any()

  override suspend fun awaitUid(): String {
    /** Fastest way to check */
    getUid()?.let { return it }

    // Need synchronized block to check variable again and be sure about actual value.
    val deferred: CompletableDeferred<String> = synchronized(lock) {
      // Re-checked under the lock so a publish between the first check and registration cannot
      // leave this waiter pending.
      getUid()?.let { return it }
      // Still null, so create a handle to wait on and add it to the pending list.
      CompletableDeferred<String>().also { pendingUidRequests.add(it) }
    }

    /** If we had to wait, we suspend here until the uid is published. */
    return deferred.await()
  }

  override fun registerActivityListener(application: Application) {
    application.registerActivityLifecycleCallbacks(
      ActivityListener(application)
    )
  }

  override suspend fun setUid(uid: String) {
    /** Don't set same uid again */
    val currentUid = getUid()
    // An unchanged UID returns here, before any save, log or listener call.
    if (uid == currentUid) return
    /** Save first */
    saveUid(uid)
    /** Then continue setting in the memory */
    publishUid(uid)
    /** Log event that uid has changed. */
    logger.debug(MarkerFactory.getMarker("UID"), "Uid was changed: prev={} new={}", currentUid, uid)
    // The previous UID is reported as an empty string when there was none.
    analytics.logEventIfActive(UidChangeEvent(uid, currentUid ?: ""))
    /** Finally notify listeners on the main thread */
    withContext(mainDispatcher.get()) {
      listeners.forEachSynchronized { it.onUidChanged() }
    }
  }

  override fun addListener(changedListener: UidListener) {
    listeners.addSynchronized(changedListener)
  }

  private suspend fun saveUid(uid: String) {
    /** Save in preferences */
    prefsProvider.writeUid(uid)
    /** Also save into the local file */
    withContext(localFileProvider.dispatcher) {
      localFileProvider.saveUid(uid)
    }
  }

  private fun publishUid(uid: String?) {
    /** Set always into the cached memory */
    synchronized(lock) { cachedUid = uid }

    /** If uid is not null, notify awaited futures */
    uid?.let { localUid ->
      val futures = synchronized(lock) {
        // The list is drained under the lock but completed outside it. A request registered later
        // already sees cachedUid set.
        ArrayList(pendingUidRequests).also { pendingUidRequests.clear() }
      }
      futures.forEach {
        it.complete(localUid)
      }
    }
  }

  override fun getUid(): String? {
    return synchronized(lock) {
      if(cachedUid == null){
        // A null read leaves cachedUid null, so preferences are read again on every call until a
        // UID exists.
        cachedUid = prefsProvider.readUid()
      }
      cachedUid
    }
  }

  /**
   * Retrieves the uid from the local file or, failing that, from the first provider of the chain returning a non-empty one
   */

  private suspend fun retrieveUid() : String {
    /** Check local filesystem */
    withContext(localFileProvider.dispatcher){
      // The local file takes precedence over the chain. A UID found there is copied to preferences
      // only, since the file already holds it.
      localFileProvider.provideUid()
    }?.let {
      /** If we did retrieve from the File system, save into the prefs */
      prefsProvider.writeUid(it)
      return it
    }

    /** Retrieve chain */
    this.retrieveChain.get().forEach {
      val nextUid = it.provideUid()
      // Null or empty results fall through to the next provider, so chain order decides
      // precedence.
      if (!nextUid.isNullOrEmpty()) {
        /** Save only the first non-empty uid */
        saveUid(nextUid)
        /** Return first value */
        return nextUid
      }
    }

    /** No provider returned a uid */
    error("UID must be returned from one of the providers")
  }

  /**
   * Activity Listener functionality
   */

  inner class ActivityListener(private val boundApplication: Application) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
      if (activity is LocalUidFileProviderActivity) {
        // Skip LocalUidFileProviderActivity;
        return
      }

      scope.launch {
        checkUid(activity)
      }
      // Unregistered after the first activity other than LocalUidFileProviderActivity, so the
      // check runs once per registration.
      boundApplication.unregisterActivityLifecycleCallbacks(this)
    }

    private suspend fun checkUid(activity: Activity) {
      if (this@UidRetrieverImpl.getUid() != null) {
        // Uid was already acquired.
        return
      }
      /** No uid yet, retrieve it now */
      logger.info(MarkerFactory.getMarker("UID"), "Will retrieve uid on first launched activity : {}",  activity::class.java.name)
      // retrieveUid throws when no source yields a UID, and publishUid is then not reached.
      val retrievedUid = retrieveUid()
      /** Publish the retrieved uid to the waiting callers */
      publishUid(retrievedUid)
    }
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
  }
}
