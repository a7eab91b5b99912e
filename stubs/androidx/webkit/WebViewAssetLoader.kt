// Stand-in for androidx.webkit.WebViewAssetLoader (androidx.webkit is not served by the registry):
// serves app assets and files of one directory under https://appassets.androidplatform.net/<path>,
// with only the members the compliance web view calls.
package androidx.webkit

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse
import java.io.File
import java.io.InputStream

class WebViewAssetLoader private constructor(
    private val domain: String,
    private val handlers: List<Pair<String, PathHandler>>
) {

    interface PathHandler {
        fun handle(path: String): WebResourceResponse?
    }

    class AssetsPathHandler(private val context: Context) : PathHandler {
        override fun handle(path: String): WebResourceResponse? =
            runCatching { response(path, context.assets.open(path)) }.getOrNull()
    }

    class InternalStoragePathHandler(context: Context, private val directory: File) : PathHandler {
        override fun handle(path: String): WebResourceResponse? {
            val file = File(directory, path)
            // Only files inside the directory are served.
            if (!file.canonicalPath.startsWith(directory.canonicalPath + File.separator) || !file.isFile) {
                return null
            }
            return response(path, file.inputStream())
        }
    }

    class Builder {
        private val handlers = mutableListOf<Pair<String, PathHandler>>()

        fun addPathHandler(path: String, handler: PathHandler): Builder = apply {
            handlers += path to handler
        }

        /**
         * Unlike androidx, this builder has no setDomain or setHttpAllowed, so the loader only
         * ever answers https requests on the default domain.
         */
        fun build(): WebViewAssetLoader = WebViewAssetLoader(DEFAULT_DOMAIN, handlers.toList())
    }

    fun shouldInterceptRequest(url: Uri): WebResourceResponse? {
        if (url.scheme != "https" || url.authority != domain) return null
        val path = url.path ?: return null
        for ((prefix, handler) in handlers) {
            if (path.startsWith(prefix)) {
                // Here the first matching prefix decides, even when its handler returns null;
                // androidx would try the remaining handlers instead.
                return handler.handle(path.removePrefix(prefix))
            }
        }
        return null
    }

    companion object {
        const val DEFAULT_DOMAIN = "appassets.androidplatform.net"

        private fun response(path: String, stream: InputStream): WebResourceResponse {
            val extension = MimeTypeMap.getFileExtensionFromUrl(path)
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "text/plain"
            return WebResourceResponse(mimeType, null, stream)
        }
    }
}
