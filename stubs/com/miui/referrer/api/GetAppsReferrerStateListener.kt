// Stand-in for the Xiaomi GetApps install-referrer client (com.miui.referrer), not served here: the
// connection listener the AppsFlyer SDK implements.
package com.miui.referrer.api

interface GetAppsReferrerStateListener {
    fun onGetAppsReferrerSetupFinished(responseCode: Int)

    fun onGetAppsServiceDisconnected()
}
