/*
 * Converts Interstitial objects to and from JSON objects with eight required keys: six Long
 * delays, an Int session count and a list of Transition objects. The Moshi instance passed in
 * supplies the field adapters once, at construction. fromJson matches each key against the options
 * table, collects values into local nullable slots, and builds the object only after the whole
 * JSON object has been read. toJson writes the same eight keys back in a fixed order.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class InterstitialJsonAdapter(moshi: Moshi) : JsonAdapter<Interstitial>() {
    /**
     * A key's position in this table is the index the when in fromJson matches on, so reordering
     * or inserting names without renumbering the branches would route values into the wrong
     * fields.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "loadFailDelay",
        "firstRunDelay",
        "sessionStartLoadDelay",
        "nextLoadDelay",
        "sessionStartShowDelay",
        "nextShowDelay",
        "initialWaitSessions",
        "validTransitionList"
    )
    /**
     * One adapter for the primitive long type serves all six delay fields, both when reading and
     * when writing.
     */
    val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType,
        emptySet(), "loadFailDelay"
    )
    val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(), "initialWaitSessions"
    )
    /**
     * Built for List<Transition>, so it reads a JSON array and passes each element to the adapter
     * Moshi resolves for Transition.
     */
    val transitionListAdapter: JsonAdapter<List<Transition>> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            Transition::class.java
        ), emptySet(), "validTransitionList"
    )

    /**
     * Keys may arrive in any order, and a repeated key overwrites the earlier value because each
     * branch simply reassigns its slot. For example, "nextShowDelay":5 followed by
     * "nextShowDelay":7 leaves 7.
     */
    override fun fromJson(reader: JsonReader): Interstitial {
        // Null in these slots means the key has not been seen yet, which is why they are nullable
        // even though every Interstitial field is non-null.
        var loadFailDelay: Long? = null
        var firstRunDelay: Long? = null
        var sessionStartLoadDelay: Long? = null
        var nextLoadDelay: Long? = null
        var sessionStartShowDelay: Long? = null
        var nextShowDelay: Long? = null
        var initialWaitSessions: Int? = null
        var validTransitionList: List<Transition>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with a JSON null value is rejected here, separately from a key
                // that is absent altogether.
                0 -> loadFailDelay = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("loadFailDelay", "loadFailDelay", reader)
                1 -> firstRunDelay = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("firstRunDelay", "firstRunDelay", reader)
                2 -> sessionStartLoadDelay = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "sessionStartLoadDelay",
                        "sessionStartLoadDelay",
                        reader
                    )
                3 -> nextLoadDelay = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("nextLoadDelay", "nextLoadDelay", reader)
                4 -> sessionStartShowDelay = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "sessionStartShowDelay",
                        "sessionStartShowDelay",
                        reader
                    )
                5 -> nextShowDelay = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("nextShowDelay", "nextShowDelay", reader)
                6 -> initialWaitSessions = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "initialWaitSessions",
                        "initialWaitSessions",
                        reader
                    )
                7 -> validTransitionList = transitionListAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "validTransitionList",
                        "validTransitionList",
                        reader
                    )
                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so the name and then its
                    // value must both be skipped to keep the reader at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A slot still null means its key never appeared, and the first such field in argument
        // order is reported; for {} that is loadFailDelay.
        return Interstitial(
            loadFailDelay = loadFailDelay ?: throw Util.missingProperty(
                "loadFailDelay",
                "loadFailDelay",
                reader
            ),
            firstRunDelay = firstRunDelay ?: throw Util.missingProperty(
                "firstRunDelay",
                "firstRunDelay",
                reader
            ),
            sessionStartLoadDelay = sessionStartLoadDelay ?: throw Util.missingProperty(
                "sessionStartLoadDelay",
                "sessionStartLoadDelay",
                reader
            ),
            nextLoadDelay = nextLoadDelay ?: throw Util.missingProperty(
                "nextLoadDelay",
                "nextLoadDelay",
                reader
            ),
            sessionStartShowDelay = sessionStartShowDelay ?: throw Util.missingProperty(
                "sessionStartShowDelay",
                "sessionStartShowDelay",
                reader
            ),
            nextShowDelay = nextShowDelay ?: throw Util.missingProperty(
                "nextShowDelay",
                "nextShowDelay",
                reader
            ),
            initialWaitSessions = initialWaitSessions ?: throw Util.missingProperty(
                "initialWaitSessions",
                "initialWaitSessions",
                reader
            ),
            validTransitionList = validTransitionList ?: throw Util.missingProperty(
                "validTransitionList",
                "validTransitionList",
                reader
            )
        )
    }

    /**
     * A null Interstitial is rejected outright; callers that need JSON null must wrap the adapter
     * with nullSafe(), which handles null before this method runs.
     */
    override fun toJson(writer: JsonWriter, value_: Interstitial?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // Fields are written in the same order as the options table, so a completed write holds
        // all eight keys.
        writer.beginObject()
        writer.name("loadFailDelay")
        longAdapter.toJson(writer, value_.loadFailDelay)
        writer.name("firstRunDelay")
        longAdapter.toJson(writer, value_.firstRunDelay)
        writer.name("sessionStartLoadDelay")
        longAdapter.toJson(writer, value_.sessionStartLoadDelay)
        writer.name("nextLoadDelay")
        longAdapter.toJson(writer, value_.nextLoadDelay)
        writer.name("sessionStartShowDelay")
        longAdapter.toJson(writer, value_.sessionStartShowDelay)
        writer.name("nextShowDelay")
        longAdapter.toJson(writer, value_.nextShowDelay)
        writer.name("initialWaitSessions")
        intAdapter.toJson(writer, value_.initialWaitSessions)
        writer.name("validTransitionList")
        transitionListAdapter.toJson(writer, value_.validTransitionList)
        writer.endObject()
    }

    /**
     * Text shown when the adapter is printed; it plays no part in reading or writing.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(Interstitial)"
    }
}
