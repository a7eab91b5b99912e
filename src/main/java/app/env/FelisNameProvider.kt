/*
 * Implements AccountManager by returning the shared cachedString value, which is read again on
 * each call.
 */
package app.env

import app.device.AccountManager
import app.utils.cachedString

class FelisNameProvider : AccountManager {
    override fun getAccountId(): String? {
        return cachedString
    }
}
