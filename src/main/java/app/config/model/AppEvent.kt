/*
 * Defines the fixed set of app events as singleton subclasses plus a push event that carries an
 * optional id, and converts each event to and from a string. key builds the string form and parse
 * reverses it, splitting on ';' to tell a push apart from the named singletons. equals and
 * hashCode both derive from key, so they always agree.
 */
package app.config.model

sealed class AppEvent(val name: String) {
    object DebugForce : AppEvent("debugForce")
    object UserStateAdjusted : AppEvent("userStateAdjusted")
    object UserStateRestored : AppEvent("userStateRestored")
    object FIdChanged : AppEvent("fIdChanged")
    object CountryChange : AppEvent("countryChange")
    object IapVerify : AppEvent("iapVerify")
    object ForceRefresh : AppEvent("forceRefresh")
    object ComplianceChange : AppEvent("complianceChange")
    object Crash : AppEvent("crash")
    object ZenvaRioSystem : AppEvent("zenvaRioSystem")
    data class Push internal constructor(val pushCId: String?) : AppEvent("push") {
        override fun toString(): String {
            return "$name (pCId: $pushCId)"
        }
    }

    // Serialized form; a push event appends its id after a ';'
    val key: String
        get() {
            // For example, Push("abc") gives "push;abc", and Push(null) gives "push;null" because
            // string concatenation writes null as that text.
            var key = name
            if (this is Push) {
                key += ";" + this.pushCId
            }
            return key
        }

    override fun equals(other: Any?): Boolean {
        return if (other is AppEvent) key == other.key else false
    }

    override fun toString(): String {
        return name
    }

    override fun hashCode(): Int {
        return key.hashCode()
    }

    companion object {
        fun parse(serializedValue: String): AppEvent {
            val split: List<String?> = serializedValue.split(";")
            // Two parts can only come from a push event's key
            if (split.size == 2) {
                var pCId: String? = split[1]
                // Undoes the null-to-text conversion done in key so that Push(null) survives a
                // round trip; a push id that is literally "null" also comes back as null.
                if ("null" == pCId) {
                    pCId = null
                }
                return Push(pCId)
            }
            val cid: String? = split[0]
            // With a single part, the text is matched against each singleton's name, and any text
            // that matches none of them throws IllegalStateException through error.
            return when (cid) {
                DebugForce.name -> {
                    DebugForce
                }

                UserStateAdjusted.name -> {
                    UserStateAdjusted
                }

                UserStateRestored.name -> {
                    UserStateRestored
                }

                FIdChanged.name -> {
                    FIdChanged
                }

                CountryChange.name -> {
                    CountryChange
                }

                IapVerify.name -> {
                    IapVerify
                }

                ForceRefresh.name -> {
                    ForceRefresh
                }

                ComplianceChange.name -> {
                    ComplianceChange
                }

                Crash.name -> {
                    Crash
                }

                ZenvaRioSystem.name -> {
                    ZenvaRioSystem
                }

                else -> error("Unknown value: '" + split[0] + "'")
            }
        }
    }
}
