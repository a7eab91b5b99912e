/*
 * Builds strings and StringBuilders by chained appends, concatenates values, runs Kotlin null
 * checks and writes single values through JSON adapters. Nullable strings and objects are appended
 * as the text "null" rather than failing. Helpers that take a builder append to the caller's
 * instance, so their result includes anything it already held. Capacity arguments only presize the
 * buffer and never change the output.
 */
package app.text

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import f.d.a.c.d2
import f.d.a.e.e.q.f_2
import f.d.a.e.j.h.l0
import f.d.e.h0.a
import f.f.a.d0
import f.f.a.u
import felis.provider.Logs
import java.lang.reflect.Type
import kotlin.jvm.internal.Intrinsics
import org.slf4j.MarkerFactory
import org.xmlpull.v1.XmlPullParser

/**
 * Mutates the caller's builder and returns nothing; the binary class name is used, so a nested
 * class name contains a dollar sign.
 */
fun Class<*>.appendClassName(builder: StringBuilder, suffix: String?) {
    builder.append(name).append(suffix)
}

/**
 * Fails with a NullPointerException labelled by output when MarkerFactory yields null for this
 * name.
 */
fun String?.getMarker(output: String?) {
    Logs.getLogger()
    Intrinsics.checkNotNullExpressionValue(MarkerFactory.getMarker(this), output)
}

fun String?.toBuilder(): StringBuilder = StringBuilder().append(this)

fun String?.startBuilder(part2: String?): StringBuilder = StringBuilder().append(this).append(part2)

fun String?.startBuilderWithInt(value: Int, suffix: String?): StringBuilder = StringBuilder().append(this).append(value).append(suffix)

fun String?.startBuilderPair(a: String?, b: String?): StringBuilder = StringBuilder().append(this).append(a).append(b)

fun String?.startBuilderTriple(a: String?, b: String?, c: String?): StringBuilder = StringBuilder().append(this).append(a).append(b).append(c)

/**
 * A null receiver becomes "null", so null.concatInt(3) gives "null3".
 */
fun String?.concatInt(value: Int): String = this + value

fun String?.concatIntString(value: Int, suffix: String?): String = this + value + suffix

fun String?.concatIntStringInt(value1: Int, separator: String?, value2: Int): String = this + value1 + separator + value2

fun String?.concatString(other: String?): String = this + other

fun String?.concatPair(first: String?, second: String?): String = this + first + second

fun String?.concatObject(value: Any?): String = this + value

fun String?.concatFragment(fragment: Fragment?, suffix: String?): String = this + fragment + suffix

fun String?.concatType(type: Type?): String = this + type

/**
 * Addition and multiplication wrap on Int overflow; for "ab" the hashCode is 97*31+98 = 3105, so
 * extra 1 and multiplier 31 give 3106*31 = 96286.
 */
fun String.hashTimes(extra: Int, multiplier: Int): Int = (hashCode() + extra) * multiplier

/**
 * Shifts value so that origin maps to zero, scales it, then adds offset: value 5, origin 2, scale
 * 3 and offset 1 give (5-2)*3+1 = 10.
 */
fun scaleAndOffset(value: Float, origin: Float, scale: Float, offset: Float): Float = (value - origin) * scale + offset

// Length of the string form ("null" for null) plus the given amount.
fun String?.length(extra: Int): Int = this.toString().length + extra

/**
 * Returns the whole builder contents, so a builder already holding "n=" given 4 and ";" returns
 * "n=4;".
 */
fun StringBuilder.appendIntString(value: Int, suffix: String?): String = this.append(value).append(suffix).toString()

fun StringBuilder.appendStringPair(first: String?, second: String?): String = this.append(first).append(second).toString()

fun StringBuilder.appendStringChar(value: String?, suffix: Char): String = this.append(value).append(suffix).toString()

fun StringBuilder.appendListChar(value: List<*>?, suffix: Char): String = this.append(value).append(suffix).toString()

fun StringBuilder.appendBooleanChar(value: Boolean, suffix: Char): String = this.append(value).append(suffix).toString()

fun newBuilderWithChar(value: Char): StringBuilder = StringBuilder().append(value)

fun a.appendKey(builder: StringBuilder): String = builder.append(k()).toString()

fun RecyclerView.appendViewText(builder: StringBuilder): String = builder.append(B()).toString()

fun Any.objectClassName(builder: StringBuilder): String = builder.append(javaClass.name).toString()

fun Class<*>.classNameOf(builder: StringBuilder): String = builder.append(name).toString()

fun Class<*>.classNameWithChar(builder: StringBuilder, suffix: Char): String = builder.append(name).append(suffix).toString()

fun Class<*>.classNameWithSuffix(builder: StringBuilder, suffix: String?): String = builder.append(name).append(suffix).toString()

fun Class<*>.simpleNamePair(builder: StringBuilder, separator: String?, key: String?): String = builder.append(simpleName).append(separator).append(simpleName).append(key).toString()

fun XmlPullParser.appendParserPosition(builder: StringBuilder, suffix: String?): String = builder.append(positionDescription).append(suffix).toString()

/**
 * The message is prefix then part, e.g. "code " and 7 give "code 7", and it is passed to d2.a
 * together with throwable.
 */
fun newExceptionWithMessage(capacity: Int, prefix: String?, part: Int, throwable: Throwable?): d2 = d2.a((StringBuilder(capacity).append(prefix).append(part).toString()), throwable)

fun sizedConcatInt(capacity: Int, prefix: String?, value: Int): String = StringBuilder(capacity).append(prefix).append(value).toString()

fun sizedConcatIntPair(capacity: Int, prefix: String?, first: Int, separator: String?, second: Int): String = StringBuilder(capacity).append(prefix).append(first).append(separator).append(second).toString()

fun sizedConcatLong(capacity: Int, prefix: String?, value: Long, suffix: String?): String = StringBuilder(capacity).append(prefix).append(value).append(suffix).toString()

fun sizedConcatStrings(capacity: Int, prefix: String?, middle: String?, suffix: String?): String = StringBuilder(capacity).append(prefix).append(middle).append(suffix).toString()

/**
 * The adapter writes the value before h receives the key; the Long and Boolean variants below
 * repeat this order for their types.
 */
fun writeIntJson(value: Int, adapter: u<Int>, writer: d0, key: String?) {
    adapter.toJson(writer, value)
    writer.h(key)
}

fun writeLongJson(value: Long, adapter: u<Long>, writer: d0, key: String?) {
    adapter.toJson(writer, value)
    writer.h(key)
}

fun writeBooleanJson(value: Boolean, adapter: u<Boolean>, writer: d0, key: String?) {
    adapter.toJson(writer, value)
    writer.h(key)
}

/**
 * Throws NullPointerException naming valueName when value is null; otherwise returns the bundle
 * entry for key, which is null when the key is absent.
 */
fun Bundle.getBundleValue(bundleName: String?, value: String?, valueName: String?, key: String?): Any? {
    Intrinsics.checkNotNullParameter(this, bundleName)
    Intrinsics.checkNotNullParameter(value, valueName)
    return get(key)
}

/**
 * f_2.p1 runs before the lookup; an index outside 0 until dataList.size throws
 * IndexOutOfBoundsException.
 */
fun l0.getListItem(value: Int, dataList: List<*>, index: Int): Any? {
    f_2.p1(name, value, dataList)
    return dataList[index]
}

/**
 * Appends the four strings back to back in parameter order, with no separator inserted between
 * them.
 */
fun joinWithCapacity(
    estimatedSize: Int,
    separator: String?,
    prefix: String?,
    postfix: String?,
    suffix: String?
): StringBuilder {
    return StringBuilder(estimatedSize)
        .append(separator)
        .append(prefix)
        .append(postfix)
        .append(suffix)
}

/**
 * Both bounds are inclusive, so (1, 3) yields 1, 2, 3, while a start above endInclusive yields an
 * empty iterator.
 */
fun safeIterator(start: Int, endInclusive: Int): IntIterator {
    return IntRange(start, endInclusive).iterator()
}

/**
 * The checks run in order and stop at the first null, throwing NullPointerException whose message
 * uses that field's name argument.
 */
fun checkNotNullParams(
    field1: String?,
    field1Name: String?,
    field2: String?,
    field2Name: String?,
    field3: String?,
    field3Name: String?
) {
    Intrinsics.checkNotNullParameter(field1, field1Name)
    Intrinsics.checkNotNullParameter(field2, field2Name)
    Intrinsics.checkNotNullParameter(field3, field3Name)
}
