package com.ixtenix.compliance.api.data

import androidx.annotation.Keep
import java.util.Locale

data class SubjectData(
    /**
     * Birth year of the user, for example:
     * ```
     * 2004
     * ```
     */
    val birthYear: Int? = null,
    /**
     * Gender of the user, for example:
     * ```
     * "male"
     * ```
     */
    val gender: String? = null
) {
    override fun toString(): String = "SubjectData[birthYear=$birthYear, gender=$gender]"

    sealed class Kind {
        /**
         * Unset is a class, so every instance is distinct, while Default is one shared object.
         */
        class Unset : Kind()

        object Default : Kind()
    }

    /**
     * Keeps the constant names as written, since parse compares input against them.
     */
    @Keep
    enum class Gender {
        Undefined, Male, Female;

        companion object {
            /**
             * Returns the first [Gender] whose name starts with the given
             * value, ignoring case, or [Undefined] when there is none.
             *
             * @param value The value to process.
             * @return A value of [Gender].
             */
            fun parse(value: String?): Gender {
                var enumValue: Gender? = null
                value?.let {
                    val values = Gender.values()
                    for (v in values) {
                        // Prefix match in declaration order: "m" gives Male and "fem" gives
                        // Female. Input longer than a name, such as "males", matches nothing and
                        // yields Undefined.
                        if (v.name.lowercase(Locale.ROOT).startsWith(
                                it.lowercase(Locale.ROOT))) {
                            enumValue = v
                            break
                        }
                    }
                }

                return enumValue ?: Undefined
            }
        }
    }
}
