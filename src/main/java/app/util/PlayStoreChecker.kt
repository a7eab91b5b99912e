/*
 * Checks once whether the signature hashes SignatureHasher returns for com.android.vending include
 * one fixed value, and caches the answer.
 */
package app.util

import android.content.Context

object PlayStoreChecker {
    private var cachedResult: Boolean? = null

    fun isInstalledFromPlayStore(context: Context): Boolean {
        // Fast path without the lock; the check inside the lock keeps the hashing to one run.
        cachedResult?.let { return it }
        synchronized(this) {
            if (cachedResult == null) {
                val playStoreSignatureHash = SignatureHasher.getSignatureHashes(
                    context,
                    "com.android.vending"
                ).firstOrNull { hash ->
                    hash == "38918a453d07199354f8b19af05ec6562ced5788"
                }
                cachedResult = playStoreSignatureHash != null
            }
            return cachedResult!!
        }
    }
}
