package f.e.d.g.b.network

import com.ixtenix.felis.billing.core.verification.VerificationResponse
import p.i0
import s.i0.m_2
import s.i0.s_2

interface VerificationApi {
    /**
     * This is a suspending call, so transport or parse errors are thrown to the caller.
     */
    @m_2("/rest/receipts/v2/users")
    suspend fun postVerification(
        @s.i0.a requestBody: i0,
        @s_2 queryParams: Map<String, String>
    ): VerificationResponse
}
