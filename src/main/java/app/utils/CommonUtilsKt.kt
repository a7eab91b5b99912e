@file:JvmName("CommonUtilsKt")

package app.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.provider.Telephony
import android.util.DisplayMetrics
import android.view.Display
import android.view.Window
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleDestroyedException
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStateAtLeast

import app.billing.storage.PurchaseState
import app.component.FelisFlags
import app.component.ServiceLocator
import app.config.model.DisplayObstructionArea
import app.config.model.DisplayObstructions
import app.config.model.Orientation
import app.cache.query.HttpTask
import app.cache.query.HttpTask.HttpTaskException
import app.cache.query.NetworkUnavailableException
import app.cache.query.RetryConfig
import app.cache.query.TaskResult
import app.compliance.model.ComplianceDataSource
import app.display.obstructions.DisplaySafeArea
import app.display.obstructions.PositionCalculator
import app.env.ConfigCompat
import app.context.wiring.ActivityGate
import app.links.BackgroundQueue
import app.links.ConnectionHolder
import app.links.HttpMethod
import app.links.LinkOpenMode
import app.links.Logger
import app.links.OpenLinkTask
import app.links.TalkingAppLinkFallback
import app.links.WardrobeLinkFallback
import app.resources.NavigationProvider
import app.net.connectivity.ContinuationListener
import app.net.connectivity.ListenerRemover
import app.ui.dialog.FlaggedDialog
import app.util.DisplayUtil
import app.util.NoOpAction
import app.util.NoOpCallback
import app.util.WaitUntilAvailableAction
import app.util.getPackageInfoCompat
import analytics.core.Analytics
import billing.error.IapDeveloperError
import billing.iap.model.InAppPurchase
import billing.iap.model.PurchaseImpl
import billing.iap.model.StoreIapProductImpl
import felis.billing.impl.ProductDetails
import felis.provider.Logs
import ixbenia.IxbeNiaBooleanIds
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase as BillingClientPurchase
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.info.AppBuildType
import com.ixtenix.felis.core.networking.client.FelisHttpClient
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.ixbenia.data.GWMiniGame

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import retrofit2.HttpException
import okhttp3.internal.http2.StreamResetException

import java.io.BufferedInputStream
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.InvocationTargetException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.nio.channels.FileLock
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@JvmField
var cachedString: String? = null

/** Holds the currently-shown progress dialog, if any. */
var progressDialog: Dialog? = null

/**
 * Checks if the app may post notifications.
 */
fun Context.canPostNotifications(): Boolean {
    // Below API 33 no runtime permission exists for notifications, so posting is allowed.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
        ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED
}

/**
 * Throws [IllegalArgumentException] with [message] if [value] does not pass the check.
 */
fun requireNonEmpty(value: String?, message: String) {
    if (!value.isNotBlank()) {
        throw IllegalArgumentException(message)
    }
}

/**
 * Checks if a string is not blank (contains non-whitespace characters).
 */
fun String?.isNotBlank(): Boolean {
    // Only characters up to ' ' are trimmed, as in String.trim, so other Unicode spaces count as
    // content.
    return this != null && this.trim { it <= ' ' }.isNotEmpty()
}

/**
 * Checks if a package is installed on this device.
 */
fun Context.isPackageInstalled(packageName: String): Boolean {
    return try {
        packageManager.getPackageInfoCompat(packageName, 1)
        true
    } catch (e: Exception) {
        false
    }
}

/**
 * Checks if country code override is enabled in preferences.
 */
fun Context.isCountryCodeOverrideEnabled(): Boolean {
    // When the flag was never written, the override counts as enabled.
    val result = getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("sCCO", true)
    Logger.logDebug("CountryManager", "isCountryCodeOverrideEnabled: %s ", result)
    return result
}

/**
 * Checks if an exception represents a client HTTP error (4xx except 429).
 */
fun Exception.isClientHttpError(): Boolean {
    val httpStatusCode = this.getHttpStatusCode()
    // 429 is left out so that rate-limited requests are still retried. For example 404 gives true,
    // while 429 and 503 give false.
    return httpStatusCode != null &&
        httpStatusCode != 429 &&
        httpStatusCode >= 400 &&
        httpStatusCode < 500
}

/**
 * Checks if network connectivity is available.
 */
fun Context.isNetworkAvailable(): Boolean {
    return try {
        (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .activeNetworkInfo
            ?.isConnectedOrConnecting == true
    } catch (e: Exception) {
        Logger.logError("CommonUtils", "Failed to get connectivity service", e)
        false
    }
}

/**
 * Checks if the device is in portrait orientation.
 */
fun Context.isPortrait(): Boolean {
    return resources.getBoolean(IxbeNiaBooleanIds.is_portrait)
}

/**
 * Validates if a string is a valid URL.
 */
fun String.isValidUrl(): Boolean {
    return runCatching { URL(this).toURI() }.isSuccess
}

/**
 * Hides the progress dialog.
 */
fun hideProgress() {
    val dialog = progressDialog
    if (dialog != null) {
        try {
            dialog.dismiss()
        } catch (e: Exception) {
            Logger.logWarningWithCause("UiUtils", "Unable to hide progress", e)
        }
    }
}

/**
 * Shows a progress dialog for the given activity.
 */
fun showProgress(activity: Activity) {
    // The old dialog is dismissed before the field is replaced, so it does not stay on screen
    // without a reference.
    if (progressDialog != null) {
        progressDialog!!.dismiss()
    }
    progressDialog = FlaggedDialog(activity)
    progressDialog!!.window!!.setBackgroundDrawable(ColorDrawable(0))
    val progressBar = ProgressBar(activity, null, android.R.attr.progressBarStyleLarge)
    // requestWindowFeature has to come before setContentView, or the dialog throws.
    progressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
    progressDialog!!.setContentView(progressBar)
    progressDialog!!.setOwnerActivity(activity)
    try {
        // Showing can fail, for example when the activity is finishing. The failure is only
        // logged.
        progressDialog!!.show()
    } catch (e: Exception) {
        Logger.logWarningWithCause("UiUtils", "Unable to show progress", e)
    }
}

/**
 * Runs [delegate] on this stream while holding a shared file lock.
 *
 * @param delegate function that consumes the locked input stream
 * @return result of the delegate function
 */
@Throws(IOException::class)
inline fun <T> FileInputStream.lockPerProcess(delegate: InputStream.() -> T): T {
    var lock: FileLock? = null
    return try {
        // The shared lock covers the whole file, from 0 to Long.MAX_VALUE. Other readers may hold
        // it at once, while an exclusive writer has to wait. A shared lock needs a channel open
        // for reading, which a FileInputStream gives.
        lock = channel.lock(0L, Long.MAX_VALUE, true)
        delegate(this)
    } finally {
        try {
            // Release failures are ignored so they cannot replace the delegate's result or
            // exception. The stream itself stays open and belongs to the caller.
            lock?.release()
        } catch (ignored: Throwable) {
        }
    }
}

/**
 * Runs [delegate] on this stream while holding an exclusive file lock.
 *
 * @param delegate function that consumes the locked output stream
 * @return result of the delegate function
 */
@Throws(IOException::class)
inline fun <T> FileOutputStream.lockPerProcess(delegate: OutputStream.() -> T): T {
    var lock: FileLock? = null
    return try {
        // The exclusive lock spans the whole file and blocks until no shared or exclusive holder
        // remains.
        lock = channel.lock()
        delegate(this)
    } finally {
        try {
            lock?.release()
        } catch (ignored: Throwable) {
        }
    }
}

/**
 * Reports a billing developer error to analytics if active.
 */
fun Analytics.reportBillingError(trigger: String, billingResult: BillingResult) {
    if (billingResult.responseCode == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
        val debugMessage = billingResult.debugMessage
        logEventIfActive(IapDeveloperError(trigger, debugMessage))
    }
}

/**
 * Converts a store purchase to InAppPurchase.
 */
fun BillingClientPurchase.toPurchaseInfo(): InAppPurchase {
    val transactionId = orderId
        ?.takeIf { it.isNotEmpty() }

    val productIds = products
    // Throws NoSuchElementException if the purchase lists no products. Only the first product id
    // is used.
    val productId = productIds.first()
    val token = purchaseToken
    val state = if (this.purchaseState == BillingClientPurchase.PurchaseState.PURCHASED) {
        Purchase.PurchaseState.Purchased
    } else {
        Purchase.PurchaseState.Pending
    }

    // An empty order id counts as absent, and a purchase without an order id is marked confirmed.
    val isConfirmed = transactionId == null

    return InAppPurchase(
        productId = productId,
        transactionId = transactionId,
        token = token,
        state = state,
        isPromotional = isConfirmed,
        custom = null,
    )
}

/**
 * Converts internal Purchase entity to public InAppPurchase API type.
 */
fun com.ixtenix.felis.billing.core.database.Purchase.toPurchaseRecord(): InAppPurchase {
    return InAppPurchase(
        productId = productId,
        transactionId = transactionId,
        token = token,
        state = if (processorState == PurchaseState.BuyPending) Purchase.PurchaseState.Pending else Purchase.PurchaseState.Purchased,
        isPromotional = isPromotional,
        custom = custom,
    )
}

/**
 * Converts internal Purchase entity to public API Purchase type.
 */
fun com.ixtenix.felis.billing.core.database.Purchase.toApiPurchase(): com.ixtenix.felis.billing.api.Purchase {
    val purchaseState = if (processorState == PurchaseState.BuyPending) {
        com.ixtenix.felis.billing.api.Purchase.PurchaseState.Pending
    } else {
        com.ixtenix.felis.billing.api.Purchase.PurchaseState.Purchased
    }
    // Acknowledged unless the processor state is BuyPending or BuyCompleted.
    val isConfirmed = !(processorState == PurchaseState.BuyPending || processorState == PurchaseState.BuyCompleted)
    return PurchaseImpl(
        state = purchaseState,
        verificationData = verificationData,
        isConfirmed = isConfirmed,
        isPromotional = isPromotional,
        transactionId = transactionId ?: (productId + token),
    )
}

/**
 * Converts internal product details and an optional purchase to ProductDetails.
 */
fun InAppProductDetails.toProductDetails(
    purchase: com.ixtenix.felis.billing.core.database.Purchase?,
): ProductDetails {
    return StoreIapProductImpl(
        productId = productId,
        type = type,
        formattedPrice = formattedPrice,
        price = price,
        formattedIntroductoryPrice = formattedIntroductoryPrice,
        introductoryPrice = introductoryPrice,
        currencyId = currencyId,
        purchase = purchase?.toApiPurchase(),
    )
}

/**
 * Launches an app by package name.
 */
fun Context.launchApp(packageName: String) {
    try {
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        // A missing launch intent throws here and is caught and logged. NEW_TASK is needed because
        // the context may not be an activity.
        intent!!.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    } catch (e: Exception) {
        Logger.logWarning("CommonUtils", "Failed to open app: $packageName")
    }
}

/**
 * Shows a non-cancelable progress dialog and opens the URI on the background queue.
 */
fun openUriWithProgress(activity: Activity, uri: Uri): LinkOpenMode {
    // Show progress dialog
    val kind = FlaggedDialog(activity)
    kind.window!!.setBackgroundDrawable(ColorDrawable(0))
    val progressBar = ProgressBar(activity, null, android.R.attr.progressBarStyleLarge)
    kind.requestWindowFeature(Window.FEATURE_NO_TITLE)
    kind.setContentView(progressBar)
    // The dialog cannot be cancelled and is handed to the task. Nothing in this function dismisses
    // it.
    kind.setCancelable(false)
    kind.setOwnerActivity(activity)
    try {
        kind.show()
    } catch (ignored: Exception) {
    }

    // Execute link opening on background queue
    val backgroundQueue = BackgroundQueue.getInstance()
    val openLinkTask =
        OpenLinkTask(
            activity,
            uri,
            null,
            -1,
            kind,
            null,
        )
    openLinkTask.requireNonNull("runnable must not be null")
    backgroundQueue.handler.post(openLinkTask)

    // The result is NORMAL even when showing the dialog failed.
    return LinkOpenMode.NORMAL
}

/**
 * Handles the custom message, wardrobe and talking-app URI schemes.
 */
fun Activity.handleAppSchemeUri(uri: Uri, errorMessage: String?, requestCode: Int): LinkOpenMode {
    var linkOpenMode = LinkOpenMode.NORMAL
    val path = uri.scheme
    if (path != null && (path.equals("o7msg") || path.equals("o7wardrobe") || path.equals("o7talkingapp"))) {
        val uri2 = uri.toString()
        if (path.equals("o7msg")) {
            val replaceFirst = Uri.decode(uri2.replaceFirst("$path://", ""))
            linkOpenMode = LinkOpenMode.O7MSG
            try {
                val intent = android.content.Intent(Intent.ACTION_SEND)
                val defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(this)
                if (defaultSmsPackage != null) {
                    intent.setPackage(defaultSmsPackage)
                }
                intent.setType("vnd.android-dir/mms-sms")
                // Both extras are set, so SMS apps reading "sms_body" and share targets reading
                // EXTRA_TEXT get the same text.
                intent.putExtra("sms_body", replaceFirst)
                intent.putExtra("android.intent.extra.TEXT", replaceFirst)
                Logger.logWarning("ActionUtils", "Sending message with default sms app")
                this.startActivityForResult(Intent.createChooser(intent, errorMessage), requestCode)
            } catch (e: Exception) {
                // The retry drops the package restriction so that any matching app may handle the
                // message.
                val intent2 = android.content.Intent(Intent.ACTION_SEND)
                intent2.setType("vnd.android-dir/mms-sms")
                intent2.putExtra("sms_body", replaceFirst)
                intent2.putExtra("android.intent.extra.TEXT", replaceFirst)
                Logger.logWarning("ActionUtils", "Sending message at generic try with chooser")
                this.startActivityForResult(Intent.createChooser(intent2, errorMessage), requestCode)
            }
        } else if (path.equals("o7wardrobe")) {
            runOnUiThread(WardrobeLinkFallback(uri2))
            linkOpenMode = LinkOpenMode.O7WARDROBE
        } else if (path.equals("o7talkingapp")) {
            runOnUiThread(TalkingAppLinkFallback(uri2))
            linkOpenMode = LinkOpenMode.O7TALKINGAPP
        }
    }
    // Schemes other than the three listed leave the mode at NORMAL without starting anything.
    return linkOpenMode
}

/**
 * Opens a URL in the default browser.
 */
fun openUrlInBrowser(context: Context, url: String) {
    val uri = Uri.parse(url)
    val intent = Intent(Intent.ACTION_VIEW, uri)
    // NEW_TASK lets a non-activity context start the browser. A missing handler throws to the
    // caller.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}

@Suppress("SameParameterValue")
fun putJsonString(
    e: SharedPreferences.Editor?,
    serverDomain: String,
    jObj: JSONObject,
    jsonKey: String,
    context: Context,
): Boolean {
    return putJsonValue(e, serverDomain, jObj, jsonKey, jsonKey, false, context)
}

fun putJsonValue(
    e: SharedPreferences.Editor?,
    serverDomain: String,
    jObj: JSONObject,
    jsonKey: String,
    prefsKey: String,
    replaceDomain: Boolean,
    context: Context,
): Boolean {
    // Returns true only when the key exists and its value could be read; getString turns
    // non-string values into text. The editor must be non-null whenever the key is present.
    if (jObj.has(jsonKey)) {
        try {
            val value = jObj.getString(jsonKey)
            Logger.logInfo("GridManager", "putString(): %s = %s", jsonKey, value)
            if (replaceDomain) {
                e!!.putString(prefsKey, value.replaceWithConfiguredDomain(serverDomain))
            } else {
                e!!.putString(prefsKey, value)
            }
            return true
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
    }
    return false
}

fun syncJsonPref(
    prefs: SharedPreferences,
    e: SharedPreferences.Editor?,
    serverDomain: String,
    jObj: JSONObject,
    prefsKey: String,
    context: Context,
) {
    syncJsonPrefAs(prefs, e, serverDomain, jObj, prefsKey, prefsKey, false, context)
}

fun syncJsonPrefAs(
    prefs: SharedPreferences,
    e: SharedPreferences.Editor?,
    serverDomain: String,
    jObj: JSONObject,
    jsonKey: String,
    prefsKey: String,
    replaceDomain: Boolean,
    context: Context,
) {
    // A key missing from the JSON removes the stored preference, so an old server value does not
    // linger. Nothing is applied here; the caller must commit or apply the editor.
    if (!putJsonValue(e, serverDomain, jObj, jsonKey, prefsKey, replaceDomain, context)) {
        if (prefs.contains(prefsKey)) {
            e!!.remove(prefsKey)
        }
    }
}

@Suppress("RedundantExceptionTypes")
fun JSONObject.getJsonArrayOrEmpty(key: String): JSONArray {
    // A single object or a scalar under the key becomes a one-element array. A missing key gives
    // an empty array instead of an exception.
    return try {
        this.getJSONArray(key)
    } catch (ex: Exception) {
        try {
            JSONArray().put(this.getJSONObject(key))
        } catch (ex2: Exception) {
            try {
                JSONArray().put(this.getString(key))
            } catch (ignored: Exception) {
                JSONArray()
            }
        }
    }
}

fun syncJsonPrefWithFlag(
    prefs: SharedPreferences,
    e: SharedPreferences.Editor?,
    serverDomain: String,
    jObj: JSONObject,
    jsonKey: String,
    replaceDomain: Boolean,
    context: Context,
) {
    syncJsonPrefAs(prefs, e, serverDomain, jObj, jsonKey, jsonKey, replaceDomain, context)
}

/**
 * Replaces the first configured hostname found in this string with [serverDomain].
 */
fun String.replaceWithConfiguredDomain(serverDomain: String): String {
    var registeredDomain = this
    val urls = ConfigCompat.getServiceUrls()
    val dd =
        ArrayList(
            ServiceLocator.networkComponent.serviceDiscovery.getHostNames(urls)
        )
    // Builds other than release match one extra hostname.
    if (ServiceLocator.performanceTracker.buildType !== AppBuildType.RELEASE
    ) {
        dd.add("apps.company.example")
    }

    // Only the first matching hostname is replaced. A hostname that already overlaps serverDomain
    // is skipped, so the value is never rewritten onto itself.
    for (domain in dd) {
        if ((registeredDomain.contains(domain) || domain.contains(registeredDomain)) && (!domain.contains(
                serverDomain
            ) && !serverDomain.contains(domain))
        ) {
            var serverValue = serverDomain
            var domainValue = domain
            // A scheme on either side is dropped first, so only host text is swapped and the value
            // keeps its own scheme.
            if (serverDomain.startsWith("http")) {
                serverValue = serverDomain.substring(serverDomain.indexOf("://") + "://".length)
            }
            if (domain.startsWith("http")) {
                domainValue = domain.substring(domain.indexOf("://") + "://".length)
            }
            Logger.logVerbose("JalnoRel", "%s replaced: %s with: %s", registeredDomain, domainValue, serverValue)
            registeredDomain = registeredDomain.replace(domainValue, serverValue)
            break
        }
    }
    return registeredDomain
}

fun Boolean.checkArgument(message: Any?) {
    if (!this) {
        throw IllegalArgumentException(message.toString())
    }
}

/**
 * Returns the hashed advertising ID, or null if ad tracking is limited, sharing the ID is
 * not allowed or the advertising ID is unavailable.
 */
suspend fun getHashedAdvertisingId(
    complianceDataSource: ComplianceDataSource,
    context: Context,
    complianceChecker: ComplianceChecker,
): String? {
    val advertisingIdInfo = complianceDataSource.getAdvertisingId()?.takeUnless { it.isLimitAdTrackingEnabled }
        ?: return null

    // When the sharing flag is off, the compliance checker is not consulted at all. Limited ad
    // tracking returns null before any check.
    val trackingAllowed = !context.resources.getBoolean(FelisFlags.felis_limit_advertising_id_sharing) ||
        complianceChecker.isTrackingAllowed().value

    return advertisingIdInfo.takeIf { trackingAllowed }?.id?.sha1Hex()
}

fun <T : Any> T?.requireNonNull(message: Any?): T {
    return this ?: run {
        // The exception is NullPointerException, not IllegalArgumentException. A null message
        // gives the text "null".
        throw NullPointerException(message.toString())
    }
}

fun setMiniGamesFreshLoad(context: Context, miniGamesFreshLoad: Boolean): Boolean {
    val prefs = context.getSharedPreferences("o7gw_minigames", Context.MODE_PRIVATE)
    return if (prefs != null) {
        val editor = prefs.edit()
        editor.putBoolean("isFreshLoad", miniGamesFreshLoad)
        // commit writes synchronously and returns whether the write succeeded.
        editor.commit()
    } else {
        false
    }
}

/**
 * Converts byte array to hex string representation.
 */
fun ByteArray.bytesToHex(): String {
    val sb = StringBuilder()
    for (aByte in this) {
        // Masking with 0xFF prevents a minus sign for bytes at or above 0x80. For example -1 gives
        // "ff" and 10 is padded to "0a".
        val hex = aByte.toInt().and(0xFF).toString(16)
        if (hex.length == 1) {
            sb.append('0')
        }
        sb.append(hex)
    }
    return sb.toString()
}

/**
 * Sets grid country code in preferences.
 */
fun Context.setGridCountryCode(countryCode: String) {
    getSharedPreferences("prefs", Context.MODE_PRIVATE)
        .edit {
            putString(
                "cC",
                countryCode,
            )
        }
    Logger.logDebug(
        "CountryManager",
        "setGridCountryCode: %s",
        countryCode,
    )
}

/**
 * Decodes a byte array into an RGB_565 Bitmap.
 *
 * @param img byte array containing the image bytes
 * @return decoded Bitmap, or null if the bytes could not be decoded
 */
fun decodeBitmap(img: ByteArray): Bitmap? {
    val opts =
        BitmapFactory.Options().apply {
            // RGB_565 drops alpha and uses half the memory of ARGB_8888. The purgeable flags are
            // ignored on API 21 and later. inScaled false keeps the decoded pixel size.
            inPurgeable = true
            inInputShareable = true
            inPreferredConfig = Bitmap.Config.RGB_565
            inDither = true
            inScaled = false
        }
    return BitmapFactory.decodeByteArray(img, 0, img.size, opts)
}

/**
 * Increments the launch count for a mini-game.
 */
fun Context.incrementMiniGameLaunchCount(miniGame: GWMiniGame) {
    if (miniGame.appId == null || miniGame.appId.isNullOrEmpty()) return

    val prefs =
        getSharedPreferences(
            "o7gw_minigames_new",
            Context.MODE_PRIVATE,
        )
    // The first launch stores 0, not 1, so the stored value is the number of launches minus one.
    val launchCount = prefs.getInt(miniGame.appId, -1)
    if (launchCount == -1) {
        prefs.edit {
            putInt(miniGame.appId, 0)
        }
    } else {
        prefs.edit {
            putInt(miniGame.appId, launchCount + 1)
        }
    }
}


/**
 * Runs a task with retry logic and exponential backoff.
 */
suspend fun retryWithBackoff(
    task: HttpTask,
    activityGate: ActivityGate,
    connectivityObserver: ConnectivityObserver,
    retryOptions: RetryConfig,
    ignoreLifecycle: Boolean,
): TaskResult {
    // Looper.isCurrentThread exists only from API 23, so older devices compare the thread objects.
    val mainLooper = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        Looper.getMainLooper().isCurrentThread
    } else {
        Thread.currentThread() == Looper.getMainLooper().thread
    }
    // The check is required; calling this on the main thread throws IllegalStateException.
    check(!mainLooper) {
        "Must be called on a background thread"
    }

    // With retries disabled there is one fetch, no connectivity check and no wrapping, so the
    // task's own exception reaches the caller.
    if (!retryOptions.enabled) {
        if (!ignoreLifecycle) {
            // Make sure activity is in the foreground for single-run tasks
            activityGate.getLifecycle().awaitStateOfLifecycle(Lifecycle.State.RESUMED)
        }
        return task.fetch()
    }

    var delayMs = retryOptions.initialDelayMillis
    check(!(delayMs <= 0 && delayMs >= retryOptions.maxDelayMillis)) {
        "Invalid retry options, initDelay: ${retryOptions.initialDelayMillis}, maxDelay: ${retryOptions.maxDelayMillis}"
    }

    for (attempt in 0 until retryOptions.maxAttempts) {
        // Stops a cancelled caller before it waits on the lifecycle or sends another request.
        if (!coroutineContext.isActive) {
            throw CancellationException()
        }

        if (!ignoreLifecycle) {
            // Make sure activity is in the foreground before retrying task.
            activityGate.getLifecycle().awaitStateOfLifecycle(Lifecycle.State.RESUMED)
        }

        if (retryOptions.useJitter) {
            // With useJitter set, a missing network suspends until connectivity returns instead of
            // failing. The cancellation handler removes the listener, so a cancelled wait does not
            // leave it registered.
            if (!connectivityObserver.isConnected) {
                // We need to await the network change before retrying.
                suspendCancellableCoroutine<Unit> { continuation ->
                    val listener = ContinuationListener(connectivityObserver, continuation)
                    continuation.invokeOnCancellation(ListenerRemover(connectivityObserver, listener))
                    connectivityObserver.addListener(listener)
                }
            }
        } else {
            if (!connectivityObserver.isConnected) {
                val exception = NetworkUnavailableException()
                // The listener sees the attempt index before the exception is thrown, the same as
                // for HTTP failures.
                retryOptions.listener?.onRetry(attempt, exception)

                throw exception
            }
        }

        try {
            // Try to fetch the task data
            return task.fetch()
        } catch (cause: HttpTaskException) {
            retryOptions.listener?.onRetry(attempt, cause)

            // The last attempt is checked before the client-error test, so on the final attempt
            // even a 4xx is wrapped in the "All retries" exception rather than rethrown as is.
            if (attempt == retryOptions.maxAttempts - 1) {
                throw HttpTaskException(
                    "All retries has failed after ${retryOptions.maxAttempts} attempts (${cause.message})",
                    cause,
                )
            }
            // Client errors other than 429 end the retries at once, because repeating the same
            // request would give the same answer.
            if (cause.isClientHttpError()) {
                throw cause
            }
            // Exponential retry.
            delay(delayMs)
        }

        // Doubling starts from at least 1 ms, so a zero initial delay still grows, and is capped
        // at maxDelayMillis. With initial 500 and max 4000 the waits are 500, 1000, 2000, 4000,
        // 4000. The wait happens before this update, so the first retry waits exactly
        // initialDelayMillis.
        delayMs = minOf(maxOf(1L, delayMs * 2), retryOptions.maxDelayMillis)
    }

    // Only reached when maxAttempts is zero or less, because every pass either returns, throws, or
    // moves on to another attempt.
    error("Should never happen")
}

/**
 * Opens this URL string in an external application (browser, etc.).
 *
 * @return true if the intent was successfully started, false if an error occurred.
 */
fun String.openExternalUrl(activity: Activity): Boolean {
    return runCatching {
        val intent = Intent(Intent.ACTION_VIEW)
        // No NEW_TASK flag is needed because an activity starts the intent. Any failure returns
        // false.
        intent.data = Uri.parse(this)
        activity.startActivity(intent)
        true
    }.getOrElse { e ->
        Logs.getLogger()
        e.printStackTrace()
        false
    }
}

/**
 * Converts a throwable's stack trace to a string.
 */
fun Throwable?.stackTraceToString(): String {
    val writer = StringWriter()
    if (this != null) {
        // A null throwable gives an empty string.
        printStackTrace(PrintWriter(writer))
    }
    return writer.toString()
}

/**
 * Splits a colon-delimited string into an array of integers.
 */
fun String.parseColonSeparatedInts(): IntArray = split(":").map { it.toInt() }.toIntArray()

/**
 * Describes an error suitable for display to the user.
 */
fun Throwable.describeError(): String {
    // An HttpTaskException with a cause is described by that cause. Without one it falls into the
    // HttpTaskException branch, e.g. "HttpException 404 message".
    val cause = if (this is HttpTaskException && this.cause != null) this.cause!! else this
    return when (cause) {
        is StreamResetException -> "reset"
        is SocketTimeoutException -> "timeout"
        is HttpTaskException ->
            buildString {
                append("HttpException ").append(cause.statusCode)
                val message = cause.message
                if (!message.isNullOrEmpty()) {
                    append(" ").append(message)
                }
            }
        is HttpException ->
            buildString {
                append("HttpException ").append(cause.code())
                if (cause.message().isNotEmpty()) {
                    append(" ").append(cause.message())
                }
            }
        else -> stackTraceToString()
    }
}

fun getBaseUrl(): String =
    ServiceLocator.networkComponent.serviceDiscovery.getBaseUrl()

/**
 * Computes SHA-1 hash of the string and returns it as a hex string.
 */
fun String.sha1Hex(): String {
    try {
        val digest = MessageDigest.getInstance("SHA-1")
        digest.update(this.toByteArray(Charsets.UTF_8))
        val sha1Bytes = digest.digest()
        return sha1Bytes.bytesToHex()
    } catch (e: NoSuchAlgorithmException) {
        Logs.getLogger()
    }
    // If SHA-1 is unavailable, the input is returned unchanged instead of a hash.
    return this
}

/**
 * Gets a drawable resource ID by name from an activity's context.
 */
@SuppressLint("DiscouragedApi")
fun getDrawableId(name: String, activity: Activity): Int =
    activity.resources.getIdentifier(
        name,
        "drawable",
        activity.packageName,
    )

/**
 * Returns a new map where every value has been converted to a string.
 * Keys are preserved.
 */
fun <T> Map<String, T>.toStringMap(): Map<String, String> {
    // LinkedHashMap keeps the source iteration order. Null values become "null".
    val result = LinkedHashMap<String, String>()
    for ((key, value) in this) {
        result[key] = value.toString()
    }
    return result
}

/**
 * Suspends until the lifecycle reaches at least [state], or throws an exception if the
 * lifecycle is [Lifecycle.State.DESTROYED].
 *
 * @throws LifecycleDestroyedException if the lifecycle is destroyed before awaiting.
 */
suspend fun Lifecycle.awaitStateOfLifecycle(state: Lifecycle.State) {
    // INITIALIZED and DESTROYED are rejected, because a lifecycle cannot be awaited into either
    // state.
    require(state >= Lifecycle.State.CREATED) {
        "target state must be CREATED or greater, found $state"
    }
    val config = Dispatchers.Main.immediate
    // The flag is true when the caller is not already on the main immediate dispatcher. The fast
    // path below runs only when no dispatch is needed, and the flag is passed on either way.
    val currentState = config.isDispatchNeeded(coroutineContext)
    if (!currentState) {
        // A destroyed lifecycle never reaches a later state, so it throws here instead of
        // suspending forever.
        if (this.currentState == Lifecycle.State.DESTROYED) {
            throw LifecycleDestroyedException()
        }
        // If the current state is already the target state (or higher), we don't need to suspend.
        // We are in the right state, continue.
        if (this.currentState >= state) {
            return
        }
    }

    // Suspend until we reach the target state or destruction
    withStateAtLeast(state) {}
}

/**
 * Gets the game wall session counter.
 */
fun Context.getIxbeNiaSession(): Int =
    getSharedPreferences("o7gw_minigames", Context.MODE_PRIVATE)
        .getInt("ixbeNiaSession", 0)

/** The usage counters (app.modules.services.stats.counters.CounterStore) of this app. */
fun getCounterStore(context: Context) = app.modules.services.stats.counters.CounterStore(context)

/**
 * Suspends until the owner's lifecycle reaches at least [state], or throws an exception if the
 * lifecycle is [Lifecycle.State.DESTROYED].
 *
 * @throws LifecycleDestroyedException if the lifecycle is destroyed before awaiting.
 */
suspend fun awaitLifecycleOwnerState(owner: LifecycleOwner, state: Lifecycle.State) {
    val lifecycle = owner.lifecycle
    require(state >= Lifecycle.State.CREATED) {
        "target state must be CREATED or greater, found $state"
    }
    val config = Dispatchers.Main.immediate
    val currentState = config.isDispatchNeeded(coroutineContext)
    if (!currentState) {
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            throw LifecycleDestroyedException()
        }
        // If the current state is already the target state (or higher), we don't need to suspend.
        if (lifecycle.currentState >= state) {
            return
        }
    }
    // Suspend until we reach the target state or destruction
    lifecycle.withStateAtLeast(state) {}
}

/**
 * For HttpClientException the status code is looked up on the cause, recursively. Null means no
 * status code is known.
 */
fun Throwable.getHttpStatusCode(): Int? =
    when (this) {
        is HttpException -> code()
        is FelisHttpClient.HttpClientException ->
            // The cause may carry the status code.
            this.cause?.getHttpStatusCode()
        is HttpTaskException -> statusCode
        else -> null
    }


/**
 * Suspends until [Config.getString] is available.
 */
suspend fun Config.awaitConfigReady() {
    if (this.getString() != null) {
        return
    }
    val deferred = CompletableDeferred<Unit>()
    // The deferred is handed to the action on the main dispatcher and then awaited here. The
    // caller stays suspended until it completes.
    withContext(Dispatchers.Main, WaitUntilAvailableAction(this, deferred))
    deferred.await()
}

/**
 * Computes a duration in milliseconds from the first element (hours) and the last element
 * (minutes) of [aggregatedTimeoutsInHours], minus the value from the configured timeouts,
 * plus [offsetMillis].
 *
 * @param offsetMillis The offset to add to the calculated value.
 */
fun firebaseSequenceSafeTimeoutMillis(offsetMillis: Long, aggregatedTimeoutsInHours: IntArray): Long {
    // Only the first element (hours) and the last (minutes) are used. For [2, 30] and offset 0
    // this is 7,200,000 + 1,800,000 = 9,000,000 ms, minus the request timeout. A single element
    // [1] counts as both, giving 3,660,000. An empty array throws NoSuchElementException.
    val hourMillis = TimeUnit.SECONDS.toMillis(1L) *
        (TimeUnit.MINUTES.toSeconds(1L) * (TimeUnit.HOURS.toMinutes(1L) * aggregatedTimeoutsInHours.first()))

    val minuteMillis = TimeUnit.SECONDS.toMillis(1L) *
        (TimeUnit.MINUTES.toSeconds(1L) * aggregatedTimeoutsInHours.last())

    val totalDurationMs = hourMillis + minuteMillis

    return totalDurationMs - ServiceLocator.getPerformanceTracker()
        .getTimeouts()
        .getRequestTimeoutMillis() + offsetMillis
}

/**
 * Returns the Navigation instance for this Activity.
 * Requires the Activity to be a FragmentActivity.
 */
fun Activity.getActivityNavigation(): Navigation =
    if (this is FragmentActivity) {
        NavigationProvider.getNavigation(this)
    } else {
        // Throws IllegalStateException for any activity that is not a FragmentActivity.
        error("Navigation can be used only with FragmentActivity")
    }

/**
 * Returns the Navigation instance for this Fragment.
 * Uses the Fragment's host Activity.
 */
fun Fragment.getFragmentNavigation(): Navigation {
    val activity = requireActivity()
    return NavigationProvider.getNavigation(activity)
}

/**
 * Performs an HTTP GET request to the given [url].
 *
 * @param url The URL to send the HTTP GET request to.
 * @return A [ConnectionHolder] containing the connection details.
 * @throws IOException if an I/O error occurs during the request.
 */
@Throws(IOException::class)
fun httpGet(url: String): ConnectionHolder {
    val logBuilder = StringBuilder()
    return sendHttpRequest(url = url, jsonBody = null, method = HttpMethod.GET, logBuilder = logBuilder, customReadTimeout = null, headers = null, followRedirects = true)
}

/**
 * Sends an HTTP request to the given [url] with the specified [method].
 *
 * @param url The URL to send the HTTP request to.
 * @param jsonBody The body to include in the HTTP request, or null if no body.
 * @param method The HTTP method to use (GET, POST, etc.).
 * @param logBuilder A [StringBuilder] collecting response messages and errors.
 * @param customReadTimeout Optional custom read and connect timeout for the request.
 * @param headers Optional HTTP headers to include in the request.
 * @param followRedirects Whether to follow redirects automatically.
 * @return A [ConnectionHolder] containing the connection details.
 * @throws IOException if an error occurs during the request.
 */
@Suppress("SameParameterValue")
@Throws(IOException::class)
fun sendHttpRequest(
    url: String,
    jsonBody: String?,
    method: HttpMethod,
    logBuilder: StringBuilder,
    customReadTimeout: Int?,
    headers: Map<String, String>?,
    followRedirects: Boolean,
): ConnectionHolder {
    val connectionHolder = ConnectionHolder()
    try {
        // One value serves as both read and connect timeout, 10000 ms unless the caller gives one.
        val readTimeout = customReadTimeout ?: 10000
        val conn = URL(url).openConnection() as HttpURLConnection
        // resolveRedirects passes false here so that it can read the Location header itself.
        conn.instanceFollowRedirects = followRedirects
        conn.readTimeout = readTimeout
        conn.connectTimeout = readTimeout
        conn.setRequestProperty(
            "User-Agent",
            ServiceLocator.performanceTracker.userAgentName,
        )
        // Setting Accept-Encoding by hand turns off HttpURLConnection's transparent decompression.
        // That is why a gzip body is unwrapped below.
        conn.setRequestProperty("Accept-Encoding", "gzip")
        if (!headers.isNullOrEmpty()) {
            for ((name, value) in headers) {
                conn.setRequestProperty(name, value)
            }
        }
        when (method) {
            HttpMethod.GET -> {
                conn.requestMethod = "GET"
            }
            HttpMethod.POST -> {
                conn.requestMethod = "POST"
                if (url.contains(".jsp")) {
                    conn.setRequestProperty(
                        "Content-Type",
                        "application/x-www-form-urlencoded",
                    )
                }
                if (jsonBody != null) {
                    conn.doOutput = true
                    // Zero selects the default chunk length, so the body is streamed without first
                    // computing a Content-Length.
                    conn.setChunkedStreamingMode(0)
                    val os = conn.outputStream
                    val osw = OutputStreamWriter(os, "UTF-8")
                    osw.write(jsonBody)
                    osw.flush()
                    osw.close()
                    os.close()
                }
            }
            HttpMethod.PUT -> {
                conn.requestMethod = "PUT"
                if (url.contains(".jsp")) {
                    conn.setRequestProperty(
                        "Content-Type",
                        "application/x-www-form-urlencoded",
                    )
                }
                if (jsonBody != null) {
                    conn.doOutput = true
                    conn.setChunkedStreamingMode(0)
                    val os = conn.outputStream
                    val osw = OutputStreamWriter(os, "UTF-8")
                    osw.write(jsonBody)
                    osw.flush()
                    osw.close()
                    os.close()
                }
            }
            HttpMethod.DELETE -> {
                conn.requestMethod = "DELETE"
            }
        }
        val responseCode = conn.responseCode
        // Successive messages in a shared logBuilder are separated by ';'.
        if (logBuilder.isNotEmpty()) logBuilder.append(';')
        logBuilder.append(conn.responseMessage)
        connectionHolder.connection = conn
        connectionHolder.responseCode = responseCode
        conn.responseMessage
        conn.getHeaderField("Content-Encoding")
        // The Location header is stored in responseMessage, and resolveRedirects reads it from
        // there.
        connectionHolder.responseMessage = conn.getHeaderField("Location")
        conn.headerFields
        // Status line entry; fails when the response has none
        conn.headerFields[null]!![0]
        conn.contentLength
        // For responses of 400 and above only errorStream is set, so callers must read that and
        // not inputStream.
        if (responseCode >= 400) {
            connectionHolder.errorStream = conn.errorStream
        } else if (conn.contentEncoding != null && conn.contentEncoding.equals("gzip", ignoreCase = true)) {
            connectionHolder.inputStream = GZIPInputStream(conn.inputStream)
        } else {
            connectionHolder.inputStream = BufferedInputStream(conn.inputStream)
        }
    } catch (exception: Exception) {
        // The connection is released before the exception is rethrown. The exception text is also
        // added to logBuilder.
        connectionHolder.disconnect()
        logBuilder.append(exception)
        throw exception
    }
    return connectionHolder
}

fun getUidOrDefault(): String {
    val uid =
        ServiceLocator.performanceTracker.uid
    // Without a uid the literal text "null" is returned, not a null reference.
    return uid ?: "null"
}

/**
 * Retrieves the user's preferred country code override from SharedPreferences.
 *
 * @return The user-defined country code override, or null if not set.
 */
fun Context.getUserCountryCodeOverride(): String? {
    val result = getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("ccUserOverride", null)
    Logger.logDebug("CountryManager", "getUserCountryCodeOverride: %s ", result)
    return result
}

/**
 * Resolves redirect URLs by following the redirect chain.
 *
 * This function checks if the given URL's host matches one of the configured hostnames
 * and if so, follows the redirect to get the final destination. It recursively
 * follows redirects up to 5 times.
 *
 * @param url The URL to resolve
 * @param count The current redirect count (for recursion limit)
 * @param context Android context, passed along to recursive calls
 * @return The final resolved URI, or the original URI if not a redirect or on error
 */
fun resolveRedirects(url: Uri, count: Int, context: android.content.Context): Uri {
    val urls = ConfigCompat.getServiceUrls()
    for (domain in ServiceLocator.networkComponent.serviceDiscovery.getHostNames(urls)) {
        val host = url.host
        // Hosts are matched by substring against the configured hostnames. URLs carrying the
        // "o7noredirectinapp" marker are skipped. Starting from count 0, at most five hops are
        // requested.
        if (host != null && domain.contains(host) && !url.toString().contains("o7noredirectinapp") && count < 5) {
            try {
                Logger.logInfo("ActionUtils", "Calling Acme redirect #%d: %s", count, url)
                val conn = sendHttpRequest(url.toString(), null, HttpMethod.GET, StringBuilder(), null, null, false)
                val location = conn.responseMessage
                conn.disconnect()
                if (location != null) {
                    val newUri = Uri.parse(location)
                    Logger.logDebug("ActionUtils", "Got Acme redirect location: %s", newUri)
                    return resolveRedirects(newUri, count + 1, context)
                }
            } catch (e: Exception) {
                Logger.logErrorFormatted("ActionUtils", "Exception while resolving uri %s", url, e)
                // On failure the URL of the current hop is returned, not the first one given.
                return url
            }
        }
    }
    Logger.logDebug("ActionUtils", "Not a Acme redirect or limit reached: %s", url)
    return url
}
