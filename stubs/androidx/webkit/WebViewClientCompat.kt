// Stand-in for androidx.webkit.WebViewClientCompat (androidx.webkit is not served by the registry):
// a plain WebViewClient base, only the part the compliance web view uses.
package androidx.webkit

import android.webkit.WebViewClient

open class WebViewClientCompat : WebViewClient()
