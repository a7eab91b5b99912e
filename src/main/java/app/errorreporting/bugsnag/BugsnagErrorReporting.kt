package app.errorreporting.bugsnag

import android.content.Context
import android.content.pm.PackageManager
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import app.di.CoreComponent
import com.bugsnag.android.Breadcrumb
import com.bugsnag.android.BreadcrumbType
import f.a.a.j_2
import f.a.a.m_2
import f.a.a.w1
import f.a.a.z0
import app.errorreporting.BreadcrumbKind
import app.errorreporting.ErrorReportingService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import n.r.B
import java.util.Locale

class BugsnagErrorReporting: ErrorReportingService
{

    // Built on first use, and any failure yields null. Every caller must therefore tolerate a
    // missing context rather than crash error reporting.
    private val contextLazy: Lazy<ReportingContext?> =
        lazy {
            try
            {
                ServiceContainer(CoreComponent.instance)
            }
            catch (th: Throwable)
            {
                null
            }
        }

    private val reportingContext: ReportingContext?
        get() = contextLazy.value

    override fun isEnabled(): Boolean
    {
        // Reports false when that state is absent.
        return j_2.b().w?.b ?: false
    }

    override fun reportException(throwable: Throwable)
    {
        j_2.b().g(throwable, null)
    }


    override fun reportWithMetadata(message: String, metadata: Map<String, Any>, type: BreadcrumbKind)
    {
        // The kind is uppercased with Locale.ROOT, so Navigation becomes NAVIGATION regardless of
        // device language. A name with no matching constant throws.
        j_2.b().e(message, metadata, BreadcrumbType.valueOf(type.toString().toUpperCase(Locale.ROOT)))
    }

    override fun load(arg: Context)
    {

        val startTime = SystemClock.elapsedRealtime()
        // read the Bugsnag configuration from the manifest meta-data
        val loader = w1()
        // A manifest that cannot be read is fatal and is rethrown as IllegalStateException.
        val builder = try
        {
            val info = arg.packageManager.getApplicationInfo(arg.packageName, PackageManager.GET_META_DATA)
            loader.b(info.metaData, null)
        }
        catch (th: Exception)
        {
            throw IllegalStateException("Bugsnag is unable to read config from manifest.", th)
        }

        try {
            f.c.a.f_2().c(arg, "bugsnag-ndk", null, null);
            f.c.a.f_2().c(arg, "bugsnag-plugin-android-anr", null, null);

        }catch (th: Throwable)
        {
            // failures loading the native plugins are ignored
        }

        // These run after the manifest config is read, so resource values override the manifest
        // meta-data for these settings.
        builder.a.m.a = arg.resources.getBoolean(BoolResources.felis_error_reporting_bugsnag_report_anr)
        builder.a.m.b = arg.resources.getBoolean(BoolResources.felis_error_reporting_bugsnag_report_ndk_crashes)
        builder.a.m.c = arg.resources.getBoolean(BoolResources.felis_error_reporting_bugsnag_report_unhandled_exceptions)
        builder.c( arg.resources.getInteger(IntegerResources.felis_error_reporting_bugsnag_max_breadcrumbs))

        // register the onError callback
        val onErrorCallback = ErrorHandlerAdapter(this)
        val callbackState = builder.a.b
        // "onError" is recorded only when the callback was newly added, not for a duplicate.
        if (callbackState.b.add(onErrorCallback))
        {
            callbackState.a_4.b("onError")
        }

        // start the Bugsnag client only once
        synchronized(j_2.a)
        {
            // A second load keeps the first client, and this load's configuration is discarded.
            if (j_2.b == null)
            {
                j_2.b = m_2(arg, builder)
            }
            else
            {
                j_2.b().q.g("Multiple Bugsnag.start calls detected. Ignoring.")
            }
        }

        // The timing covers reading the manifest, loading plugins and starting the client, but not
        // the metadata work below.
        val endTime = SystemClock.elapsedRealtime()
        // Runs off the calling thread so load returns without waiting for config or app info.
        GlobalScope.launch(Dispatchers.Default) {
            reportingContext?.getPerformanceTracker()?.recordTiming("BugsnagLoad", endTime - startTime)
            reportingContext?.let { serviceContainer ->
                serviceContainer.getConfig().asLiveData { config ->
                    config.consent()?.reportingId
                }?.e { reportingId ->
                    reportingId?.let { j_2.a("O7", "reportingId", it.split(".").B()) }
                }
            }
            reportingContext?.let { serviceContainer ->
                serviceContainer.getAppInfo()?.fetchUid()?.let { uid -> j_2.a("O7", "uid", uid) }
            }
            j_2.a("O7", "isH", reportingContext?.getConfig()?.timeouts()?.isHighValue)
            reportingContext?.let { serviceContainer ->
                serviceContainer.getAppInfo()?.getAdvertisingId()?.let { advertisingId -> j_2.a("O7", "certificateFingerprint", advertisingId) }
            }
            reportingContext?.let { serviceContainer ->
                serviceContainer.getAppInfo()?.getDeviceInfo()?.getWebViewPackage()?.let { wvInfo ->
                    j_2.a("O7", "webView", mapOf("version" to wvInfo.version, "package" to wvInfo.packageName))
                }
            }
        }
    }

    fun onBeforeSend(event: z0): Boolean {
        // Blocks the sending thread until the country code is read. A missing or blank code falls
        // back to the default locale's country.
        val contextCountryCode = runBlocking {

            val countryCode = reportingContext?.getConfig()?.locale()?.clientCountryCode
            if(countryCode.isNullOrBlank())
                Locale.getDefault().country
            else
                countryCode
        }

        val appStoreId = reportingContext?.getAppInfo()?.sessionId

        event.a("O7", "countryCode", contextCountryCode)
        event.a("O7", "appStoreId", appStoreId)

        event.n.y_2.forEach {
            if (it.n.n.isEmpty()) {
                event.n.y_2.remove(it)
            }
        }

        reportingContext?.getSession()?.setIsNewSession()

        // Always true, so no event is dropped here.
        return true
    }

    override fun addMetadata(section: String, key: String, metadata: Any)
    {

        j_2.b().c(section, key)
        j_2.a(section, key, metadata)
    }

    override fun addMetadataMap(section: String, metadata: Map<String, Any>)
    {

        metadata.keys.forEach {
            j_2.b().c(section, it)
        }

        j_2.b().b(section, metadata)
    }

    override fun reportBreadcrumb(message: String)
    {

        val client = j_2.b()
        if (message != null)
        {
            client.l.add(Breadcrumb(message, client.q))
        }
        else
        {
            client.f("leaveBreadcrumb")
        }
    }

    override fun reportFragmentError(
        throwable: Throwable?,
        handled: Boolean,
        fragmentActivity: FragmentActivity
    )
    {
    }

}
