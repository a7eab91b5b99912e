/*
 * Sends errors, breadcrumbs and metadata to the Bugsnag client, so load must run before the other
 * methods. Load reads the manifest configuration, tries to load the native plugins and applies
 * resource switches. It then registers an error callback, starts the client and attaches extra
 * metadata in a background coroutine. onBeforeSend adds country and store metadata to an event and
 * removes errors that have no stack frames. Service data comes from a lazily built
 * ReportingContext; if building it throws, metadata that depends on it is skipped or recorded as
 * null.
 */
package app.errorreporting.bugsnag

import android.content.Context
import android.content.pm.PackageManager
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import app.di.CoreComponent
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.Configuration
import com.bugsnag.android.Event
import com.getkeepsafe.relinker.ReLinker
import app.errorreporting.BreadcrumbKind
import app.errorreporting.ErrorReportingService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.util.Locale

class BugsnagErrorReporting: ErrorReportingService
{

    // Built on first access and only once. A Throwable during construction is caught, and the
    // value then stays null for the lifetime of this object.
    private val contextLazy: Lazy<ReportingContext?> =
        lazy {
            try
            {
                ServiceContainer(CoreComponent.instance, null)
            }
            catch (th: Throwable)
            {
                null
            }
        }

    private val reportingContext: ReportingContext?
        get() = contextLazy.value

    override fun crashedOnLastRun(): Boolean
    {
        // Returns false when Bugsnag has no information about the previous run.
        return Bugsnag.getClient().lastRunInfo?.crashed ?: false
    }

    override fun reportException(throwable: Throwable)
    {
        Bugsnag.getClient().notify(throwable, null)
    }


    override fun reportWithMetadata(message: String, metadata: Map<String, Any>, type: BreadcrumbKind)
    {
        // The kind is matched by its uppercased name, so Navigation becomes NAVIGATION.
        // Locale.ROOT keeps the conversion independent of the device language, which could
        // otherwise change letters such as i.
        Bugsnag.getClient().leaveBreadcrumb(message, metadata, BreadcrumbType.valueOf(type.toString().uppercase(Locale.ROOT)))
    }

    override fun load(arg: Context)
    {

        // Start of the measured load time; elapsedRealtime is not affected by changes to the wall
        // clock.
        val startTime = SystemClock.elapsedRealtime()
        // read the Bugsnag configuration from the manifest meta-data
        // A manifest that cannot be read is fatal and is rethrown as IllegalStateException.
        val builder = try
        {
            Configuration.load(arg)
        }
        catch (th: Exception)
        {
            throw IllegalStateException("Bugsnag is unable to read config from manifest.", th)
        }

        try {
            ReLinker.loadLibrary(arg, "bugsnag-ndk", null, null)
            ReLinker.loadLibrary(arg, "bugsnag-plugin-android-anr", null, null)

        }catch (th: Throwable)
        {
            // failures loading the native plugins are ignored
        }

        // These resource values override anything the manifest configuration set for the same
        // options.
        builder.enabledErrorTypes.anrs = arg.resources.getBoolean(BoolResources.felis_error_reporting_bugsnag_report_anr)
        builder.enabledErrorTypes.ndkCrashes = arg.resources.getBoolean(BoolResources.felis_error_reporting_bugsnag_report_ndk_crashes)
        builder.enabledErrorTypes.unhandledExceptions = arg.resources.getBoolean(BoolResources.felis_error_reporting_bugsnag_report_unhandled_exceptions)
        builder.maxBreadcrumbs = arg.resources.getInteger(IntegerResources.felis_error_reporting_bugsnag_max_breadcrumbs)

        // register the onError callback
        val onErrorCallback = ErrorHandlerAdapter(this)
        builder.addOnError(onErrorCallback)

        // start the Bugsnag client only once
        // A second load keeps the first client, and this load's configuration is discarded.
        Bugsnag.start(arg, builder)

        val endTime = SystemClock.elapsedRealtime()
        // Collection runs on a background dispatcher, so load returns without waiting for it. The
        // first access to reportingContext may build the service container here.
        GlobalScope.launch(Dispatchers.Default) {
            reportingContext?.getPerformanceTracker()?.submitDuration("BugsnagLoad", endTime - startTime)
            reportingContext?.let { serviceContainer ->
                withContext(Dispatchers.Main) {
                    // LiveData observation has to start on the main thread, hence the switch. Only
                    // the part after the last dot is kept, so "a.b.c" gives "c", and a value
                    // without dots is kept whole.
                    serviceContainer.getConfig().asLiveData {
                        getConsent()?.reportingId
                    }.observeForever { reportingId ->
                        reportingId?.let { Bugsnag.addMetadata("O7", "reportingId", it.split(".").last()) }
                    }
                }
            }
            reportingContext?.let { serviceContainer ->
                serviceContainer.getAppInfo().fetchUid()?.let { uid -> Bugsnag.addMetadata("O7", "uid", uid) }
            }
            // Added even when the value is null because the context or a step of the chain is
            // missing.
            Bugsnag.addMetadata("O7", "isH", reportingContext?.getConfig()?.getTimeouts()?.isH)
            reportingContext?.let { serviceContainer ->
                serviceContainer.getAppInfo().advertisingId?.let { advertisingId -> Bugsnag.addMetadata("O7", "certificateFingerprint", advertisingId) }
            }
            reportingContext?.let { serviceContainer ->
                serviceContainer.getAppInfo().deviceInfo.webViewPackage?.let { wvInfo ->
                    Bugsnag.addMetadata("O7", "webView", mapOf("version" to wvInfo.version, "package" to wvInfo.packageName))
                }
            }
        }
    }

    fun onBeforeSend(event: Event): Boolean {
        // runBlocking blocks the calling thread while the locale is read. A null or blank client
        // country falls back to the device default, so en_US gives US.
        val contextCountryCode = runBlocking {

            val countryCode = reportingContext?.getConfig()?.getLocale()?.clientCountryCode
            if(countryCode.isNullOrBlank())
                Locale.getDefault().country
            else
                countryCode
        }

        val appStoreId = reportingContext?.getAppInfo()?.sessionId

        event.addMetadata("O7", "countryCode", contextCountryCode)
        event.addMetadata("O7", "appStoreId", appStoreId)

        // Errors without any stack frames are removed from the event.
        event.errors.removeAll { it.stacktrace.isEmpty() }

        reportingContext?.getSession()?.finish()

        return true
    }

    override fun addMetadata(section: String, key: String, metadata: Any)
    {

        // Clearing first makes the new value replace the previous one under this key instead of
        // being merged with it.
        Bugsnag.getClient().clearMetadata(section, key)
        Bugsnag.addMetadata(section, key, metadata)
    }

    override fun addMetadataMap(section: String, metadata: Map<String, Any>)
    {

        // Only keys present in the map are cleared, so other keys already in the section remain.
        metadata.keys.forEach {
            Bugsnag.getClient().clearMetadata(section, it)
        }

        Bugsnag.getClient().addMetadata(section, metadata)
    }

    override fun reportBreadcrumb(message: String)
    {

        Bugsnag.getClient().leaveBreadcrumb(message)
    }

    override fun reportFragmentError(
        throwable: Throwable?,
        handled: Boolean,
        fragmentActivity: FragmentActivity
    )
    {
    }

}
