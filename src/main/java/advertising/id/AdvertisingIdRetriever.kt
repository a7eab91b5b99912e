/*
 * Loader contract for fetching advertising ID info, with a nullable result.
 */
package advertising.id

import android.content.Context
import felis.callback.Loader

interface AdvertisingIdRetriever : Loader<Context> {

    suspend fun retrieveInfo(context: Context): AdvertisingIdInfo?
}
