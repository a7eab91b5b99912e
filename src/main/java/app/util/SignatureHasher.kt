/*
 * Computes hex-encoded SHA-1 hashes of an installed package's signing certificates, choosing the
 * platform API by SDK level. On Android P and later it reads the signing info and hashes either
 * every current signer or the single signer's certificate history. Earlier versions hash only the
 * first legacy signature. A failure is logged, and the method returns the hashes gathered before
 * it, possibly none. Both paths share hashSignature.
 */
package app.util

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import app.utils.bytesToHex
import felis.provider.Logs
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object SignatureHasher {
    /**
     * SHA-1 hashes of app's signatures.
     */
    fun getSignatureHashes(context: Context, packageName: String): List<String> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val hashes = mutableListOf<String>()

            try {
                val packageInfo = context.packageManager.getPackageInfoCompat(
                    packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
                )

                // A null signingInfo throws here and is caught below, so the result is an empty
                // list.
                val signingInfo = packageInfo.signingInfo!!
                val hasMultipleSigners = signingInfo.hasMultipleSigners()

                // With several signers only the current set is hashed; with one signer the whole
                // rotation history is hashed, so past certificates appear too.
                if (hasMultipleSigners) {
                    signingInfo.apkContentsSigners.forEach {
                        val hash = hashSignature(it)

                        hashes += hash
                    }
                } else {
                    signingInfo.signingCertificateHistory.forEach {
                        val hash = hashSignature(it)

                        hashes += hash
                    }
                }
            } catch (e: Exception) {
                Logs.error(e)
            }

            hashes
        } else {
            try {
                val packageInfo = context.packageManager.getPackageInfoCompat(
                    packageName,
                    PackageManager.GET_SIGNATURES
                )

                // A null or empty signatures array throws here, and the catch turns that into an
                // empty list.
                listOf(hashSignature(packageInfo.signatures!![0]))
            } catch (e: Exception) {
                Logs.error(e)

                emptyList()
            }
        }
    }

    private fun hashSignature(it: Signature): String {
        val bytes = it.toByteArray()

        return try {
            val md = MessageDigest.getInstance("SHA-1")
            val digest = md.digest(bytes)

            digest.bytesToHex()
        } catch (e: NoSuchAlgorithmException) {
            Logs.error(e)

            String(bytes)
        }
    }
}
