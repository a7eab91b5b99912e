package app.cache.info

import java.security.MessageDigest

/**
 * Signs common query parameters (the "s" parameter, sent with "t"): a SHA-256 hex digest over the
 * scope name, the uid (UidParams carry their own) and the timestamp.
 */
class SignatureProvider {
    fun generateSignature(params: CommonQueryParams, uid: String?, timestamp: Long): String {
        val signedUid = if (params is CommonQueryParams.UidParams) params.uid else uid
        val digest = MessageDigest.getInstance("SHA-256")
            .digest("${params.name}:${signedUid.orEmpty()}:$timestamp".toByteArray())
        return digest.joinToString("") { "%02x".format(it) }
    }
}
