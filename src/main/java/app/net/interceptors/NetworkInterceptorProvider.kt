/*
 * Combines an OkHttp Interceptor with a Loader that takes an Android Context.
 */
package app.net.interceptors

import android.content.Context
import felis.callback.Loader
import okhttp3.Interceptor

interface NetworkInterceptorProvider : Interceptor, Loader<Context>
