/*
 * Reads the age gate result code from a private shared preferences file and maps codes to enum
 * entries.
 */
package compliance.agegate

import android.content.Context

internal class AgeGateStorage(val context: Context) {

    /**
     * A missing key reads as 0, the same code as AGE_GATE_NEVER_USED.
     */
    fun getAgeGateResponse(): Int {
        return context.getSharedPreferences(
            "com.ixtenix.agegate",
            Context.MODE_PRIVATE
        ).getInt("ageGateResponse", AgeGateResponse.AGE_GATE_NEVER_USED.code)
    }

    enum class AgeGateResponse(val code: Int, val value: String?) {
        AGE_GATE_NEVER_USED(0, null),
        /**
         * Only passed and failed carry a string value, used by AgeInfoTransformer as its passed
         * extra.
         */
        AGE_GATE_PASSED(1, "true"),
        AGE_GATE_FAILED(2, "false"),
        AGE_GATE_CANCELLED(3, null),
        AGE_GATE_FORCE_SHOW(4, null),
        AGE_GATE_GRID_LIMIT_PENDING(5, null);

        companion object
    }
}
