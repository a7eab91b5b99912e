/*
 * Moves listed entries between two SharedPreferences stores. For each entry, the typed getter and
 * putter are picked from the descriptor's type string, which is matched against Java class names
 * such as "java.lang.Integer". Each moved entry is applied as soon as the loop reaches it, not in
 * one batch at the end.
 */
package f.e.b.b.k.b.d.keys

import android.content.SharedPreferences
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SpecificSharedPreference

class PreferenceMigrator {

    // Copies each listed preference present in the source to the destination and removes it from the source
    fun migrate(
        fileDescriptions: List<SpecificSharedPreference>,
        sourceSharedPreferences: SharedPreferences,
        destinationSharedPreferences: SharedPreferences
    ) {

        val destinationEditor = destinationSharedPreferences.edit()

        val sourceEditor = sourceSharedPreferences.edit()

        fileDescriptions.forEach {

            if (sourceSharedPreferences.contains(it.key)) {
                // Int, Float, Boolean and Long match the boxed class names, and String matches
                // "java.lang.String". Any other type is not copied but is still removed from the
                // source.
                when (it.type) {
                    Int::class.javaObjectType.name -> {
                        // The default of -1 is not returned here, because contains already
                        // confirmed that the key exists.
                        destinationEditor.putInt(it.key, sourceSharedPreferences.getInt(it.key, -1))
                    }
                    String::class.java.name -> {
                        destinationEditor.putString(it.key, sourceSharedPreferences.getString(it.key, null))
                    }
                    Float::class.javaObjectType.name -> {
                        destinationEditor.putFloat(
                            it.key,
                            sourceSharedPreferences.getFloat(it.key, -1f)
                        )
                    }
                    Boolean::class.javaObjectType.name -> {
                        destinationEditor.putBoolean(
                            it.key,
                            sourceSharedPreferences.getBoolean(it.key, false)
                        )
                    }
                    Long::class.javaObjectType.name -> {
                        destinationEditor.putLong(
                            it.key,
                            sourceSharedPreferences.getLong(it.key, -1L)
                        )
                    }

                    else -> {
                    }
                }

                // The source removal is applied before the destination write. Both use the
                // asynchronous apply and are repeated for every key that is present.
                sourceEditor.remove(it.key).apply()
                destinationEditor.apply()
            }
        }
    }
}
