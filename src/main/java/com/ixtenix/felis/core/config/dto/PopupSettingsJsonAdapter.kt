/*
 * Converts PopupSettings to and from JSON with Moshi. It uses a string adapter for id, one
 * nullable Int adapter for the ten Int? fields and a list adapter for the transitions. fromJson
 * reads every name into a local and records in a bit mask whether validTransitionList was present.
 * If it was, the primary constructor is called directly. Otherwise a cached reflective constructor
 * receives the mask, so the class applies its own default. toJson writes all twelve fields in
 * declaration order.
 */
package com.ixtenix.felis.core.config.dto

import com.ixtenix.felis.core.config.domain.Transition
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PopupSettingsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PopupSettings>() {
  /**
   * Twelve entries, one per property. Their order gives the indexes 0 to 11 that the when branches
   * in fromJson rely on, so the two must stay in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("", "",
      "", "", "", "", "", "", "", "", "", "")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "")

  /**
   * Shared by all ten Int? properties. An explicit JSON null yields null here instead of throwing,
   * unlike the id branch.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "firstStartSilenceDuration")

  private val listOfTransitionAdapter: JsonAdapter<List<Transition>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Transition::class.java), emptySet(),
      "validTransitionList")

  /**
   * Holds the defaults constructor once it has been looked up. Volatile makes the stored reference
   * visible across threads, and a race only means two threads each look it up once.
   */
  @Volatile
  private var constructorRef: Constructor<PopupSettings>? = null

  @OptIn(ExperimentalStdlibApi::class)
  public override fun fromJson(reader: JsonReader): PopupSettings {
    var id: String? = null
    var firstStartSilenceDuration: Int? = null
    var firstStartSilenceSessionCount: Int? = null
    var prepareSessionSilenceDuration: Int? = null
    var prepareLastShowSilenceDuration: Int? = null
    var showSessionSilenceDuration: Int? = null
    var showLastShowSilenceDuration: Int? = null
    var dailyCap: Int? = null
    var firstStartCap: Int? = null
    var appUpdateCap: Int? = null
    var lastShowSilenceSessionCount: Int? = null
    var validTransitionList: List<Transition>? = null
    // Bit 11 stands for validTransitionList, the only parameter with a default. Starting at -1
    // (0xffffffff) marks every bit as "use default", and reading the list clears bit 11, which
    // gives 0xfffff7ff.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("", "",
                reader)
        // An absent key and an explicit JSON null both leave null in these fields, so the two
        // cases can't be told apart after reading.
        1 -> firstStartSilenceDuration = nullableIntAdapter.fromJson(reader)
        2 -> firstStartSilenceSessionCount = nullableIntAdapter.fromJson(reader)
        3 -> prepareSessionSilenceDuration = nullableIntAdapter.fromJson(reader)
        4 -> prepareLastShowSilenceDuration = nullableIntAdapter.fromJson(reader)
        5 -> showSessionSilenceDuration = nullableIntAdapter.fromJson(reader)
        6 -> showLastShowSilenceDuration = nullableIntAdapter.fromJson(reader)
        7 -> dailyCap = nullableIntAdapter.fromJson(reader)
        8 -> firstStartCap = nullableIntAdapter.fromJson(reader)
        9 -> appUpdateCap = nullableIntAdapter.fromJson(reader)
        10 -> lastShowSilenceSessionCount = nullableIntAdapter.fromJson(reader)
        11 -> {
          // An explicit null also clears the bit, so the object receives that null instead of the
          // declared default.
          validTransitionList = listOfTransitionAdapter.fromJson(reader)
          // Clear bit 11: validTransitionList was given
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // True only if the list key was read. Otherwise the default for validTransitionList must be
    // applied through the reflective constructor.
    if (mask0 == 0xfffff7ff.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PopupSettings(
        id = id ?: throw Util.missingProperty("", "", reader),
        firstStartSilenceDuration = firstStartSilenceDuration,
        firstStartSilenceSessionCount = firstStartSilenceSessionCount,
        prepareSessionSilenceDuration = prepareSessionSilenceDuration,
        prepareLastShowSilenceDuration = prepareLastShowSilenceDuration,
        showSessionSilenceDuration = showSessionSilenceDuration,
        showLastShowSilenceDuration = showLastShowSilenceDuration,
        dailyCap = dailyCap,
        firstStartCap = firstStartCap,
        appUpdateCap = appUpdateCap,
        lastShowSilenceSessionCount = lastShowSilenceSessionCount,
        validTransitionList = validTransitionList
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PopupSettings> = this.constructorRef ?:
            PopupSettings::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Caching the constructor means later calls skip getDeclaredConstructor.
        this.constructorRef = it
      }
      // Arguments follow parameter order, then the mask that tells which defaults to apply, then
      // null for the marker slot. The id check runs while the arguments are built, so a missing id
      // throws before newInstance is called.
      return localConstructor.newInstance(
        id ?: throw Util.missingProperty("", "", reader),
        firstStartSilenceDuration,
        firstStartSilenceSessionCount,
        prepareSessionSilenceDuration,
        prepareLastShowSilenceDuration,
        showSessionSilenceDuration,
        showLastShowSilenceDuration,
        dailyCap,
        firstStartCap,
        appUpdateCap,
        lastShowSilenceSessionCount,
        validTransitionList,
        mask0,
        null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: PopupSettings?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Writes the fields in declaration order, each through the same adapter that fromJson uses to
    // read it.
    writer.beginObject()
    writer.name("")
    stringAdapter.toJson(writer, value_.id)
    writer.name("")
    nullableIntAdapter.toJson(writer, value_.firstStartSilenceDuration)
    writer.name("")
    nullableIntAdapter.toJson(writer, value_.firstStartSilenceSessionCount)
    writer.name("")
    nullableIntAdapter.toJson(writer, value_.prepareSessionSilenceDuration)
    writer.name("")
    nullableIntAdapter.toJson(writer, value_.prepareLastShowSilenceDuration)
    writer.name("")
    nullableIntAdapter.toJson(writer, value_.showSessionSilenceDuration)
    writer.name("")
    nullableIntAdapter.toJson(writer, value_.showLastShowSilenceDuration)
    writer.name("")
    nullableIntAdapter.toJson(writer, value_.dailyCap)
    writer.name("")
    nullableIntAdapter.toJson(writer, value_.firstStartCap)
    writer.name("")
    nullableIntAdapter.toJson(writer, value_.appUpdateCap)
    writer.name("")
    nullableIntAdapter.toJson(writer, value_.lastShowSilenceSessionCount)
    writer.name("")
    listOfTransitionAdapter.toJson(writer, value_.validTransitionList)
    writer.endObject()
  }

  /**
   * Names the adapter and its target type when the adapter is printed.
   */
  public override fun toString(): String =
      buildString(39) { append("GeneratedJsonAdapter(").append("PopupSettings").append(')') }
}
