/*
 * Converts a Purchase to and from a JSON object with short keys, using one typed Moshi adapter per
 * field kind. fromJson reads keys in any order into nullable locals and uses a bit mask to record
 * whether id was present. After the object closes, it calls either the primary constructor or a
 * cached reflective defaults constructor. toJson writes all ten keys in a fixed order. The
 * adapters are built once from the Moshi instance passed in, and the cached constructor is the
 * only mutable state.
 */
package com.ixtenix.felis.billing.core.database

import app.billing.storage.PurchaseState
import app.billing.storage.VerificationState
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * stringAdapter and nullableStringAdapter each serve more than one property, so changing one
 * affects every field that shares it.
 */
class PurchaseJsonAdapter
(moshi: Moshi) :
    JsonAdapter<Purchase>() {

    // Filled on the first use of the defaults path; volatile so a constructor stored by one thread
    // is visible to others, while concurrent first calls simply look it up again and store the
    // same one.
    @Volatile
    private var constructorRef: Constructor<Purchase>? = null
    
    // The index order must match the when branches in fromJson: selectName returns 0 for "id"
    // through 9 for "c", and -1 for any unlisted name.
    private val options: JsonReader.Options = JsonReader.Options.of("id", "pId", "tId", "t", "p", "prS", "vS", "vD", "iP", "c")
    
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(kotlin.Long::class.java,
            emptySet(), "")
    
    private val stringAdapter: JsonAdapter<String> =
    moshi.adapter<String>(kotlin.String::class.java, emptySet(), "productId")
    
    private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter<String?>(kotlin.String::class.java, emptySet(), "transactionId")
    
    private val purchaseStateAdapter: JsonAdapter<PurchaseState> =
    moshi.adapter<PurchaseState>(PurchaseState::class.java,
            emptySet(), "processorState")
    
    private val verificationStateAdapter:
            JsonAdapter<VerificationState> =
    moshi.adapter<VerificationState>(VerificationState::class.java,
            emptySet(), "verificationState")
    
    private val nullablePurchaseVerificationDataImplAdapter:
            JsonAdapter<PurchaseVerificationDataImpl?> =
    moshi.adapter(PurchaseVerificationDataImpl::class.java, emptySet(), "verificationData")
    
    private val booleanAdapter: JsonAdapter<Boolean> =
    moshi.adapter<Boolean>(kotlin.Boolean::class.java, emptySet(), "isPromotional")
    
    public override fun fromJson(reader: JsonReader): Purchase {
        var _reader: JsonReader = reader
        // Starts at 0, the same value Purchase gives id when the key is omitted.
        var id: Long? = 0L
        // Bit 0 is cleared once `id` has been read; otherwise its default value is used.
        var mask0 = -1
        // Required properties start as null, so a local that is still null after the object ends
        // means its key never appeared.
        var productId: String? = null
        var transactionId: String? = null
        var token: String? = null
        var payload: String? = null
        var processorState: PurchaseState? = null
        var verificationState: VerificationState? = null
        var verificationData: PurchaseVerificationDataImpl? =
                null
        var isPromotional: Boolean? = null
        var custom: String? = null
        _reader.beginObject()
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for id is rejected here instead of falling back to the
                    // default.
                    id = longAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("",
                            "", _reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                
                // For required properties, a JSON null fails at once through unexpectedNull, while
                // an absent key is caught only later by missingProperty; a repeated key overwrites
                // the earlier value.
                1 -> productId = stringAdapter.fromJson(_reader) ?:
                        throw Util.unexpectedNull("productId", "", _reader)
                
                // Nullable properties accept both a JSON null and a missing key, and each leaves
                // the property null.
                2 -> transactionId = nullableStringAdapter.fromJson(_reader)
                3 -> token = stringAdapter.fromJson(_reader) ?:
                        throw Util.unexpectedNull("token", "", _reader)
                
                4 -> payload = nullableStringAdapter.fromJson(_reader)
                5 -> processorState = purchaseStateAdapter.fromJson(_reader) ?:
                        throw Util.unexpectedNull("processorState", "", _reader)
                
                6 -> verificationState = verificationStateAdapter.fromJson(_reader) ?:
                        throw Util.unexpectedNull("verificationState", "", _reader)
                
                7 -> verificationData =
                        nullablePurchaseVerificationDataImplAdapter.fromJson(_reader)
                8 -> isPromotional = booleanAdapter.fromJson(_reader) ?:
                        throw Util.unexpectedNull("isPromotional", "", _reader)
                
                9 -> custom = nullableStringAdapter.fromJson(_reader)
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // This equals 0xfffffffe only when bit 0 alone is cleared, meaning id was read; for
        // example {"id":5,...} takes this branch and passes 5 straight to the primary constructor.
        if (mask0 == 0xfffffffe.toInt()) {
            return Purchase(id = id as Long,
                    productId = productId ?: throw Util.missingProperty("productId", "",
                            _reader),
                    transactionId = transactionId,
                    token = token ?: throw Util.missingProperty("token", "", _reader),
                    payload = payload,
                    processorState = processorState ?: throw
                            Util.missingProperty("processorState", "", _reader),
                    verificationState = verificationState ?: throw
                            Util.missingProperty("verificationState", "", _reader),
                    verificationData = verificationData,
                    isPromotional = isPromotional ?: throw
                            Util.missingProperty("isPromotional", "", _reader),
                    custom = custom)
        } else {
            // The synthetic defaults constructor fills in the parameters that were not read.
            val localConstructor: Constructor<Purchase> = this.constructorRef ?:
                    Purchase::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, PurchaseState::class.java,
                            VerificationState::class.java, PurchaseVerificationDataImpl::class.java,
                            Boolean::class.javaPrimitiveType, String::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }
            // Kotlin's defaults constructor takes the ten values, then the mask and a marker, and
            // a set bit means use the default. An object without "id" leaves mask0 at -1, so
            // Purchase gets its default id 0. Required values are checked the same way as in the
            // other branch.
            return localConstructor.newInstance(
                    id,
                    productId ?: throw Util.missingProperty("productId", "", _reader),
                    transactionId,
                    token ?: throw Util.missingProperty("token", "", _reader),
                    payload,
                    processorState ?: throw Util.missingProperty("processorState", "", _reader),
                    verificationState ?: throw
                            Util.missingProperty("verificationState", "", _reader),
                    verificationData,
                    isPromotional ?: throw Util.missingProperty("isPromotional", "", _reader),
                    custom,
                    mask0,
                    null)
        }
    }
    
    // Writes every property under its short key in the same order as options. A null value throws
    // instead of writing JSON null; as the message says, nullSafe() is the way to allow null.
    public override fun toJson(writer: JsonWriter, value_: Purchase?) {
        if (value_ == null) {
            throw kotlin.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("pId")
        stringAdapter.toJson(writer, value_.productId)
        writer.name("tId")
        nullableStringAdapter.toJson(writer, value_.transactionId)
        writer.name("t")
        stringAdapter.toJson(writer, value_.token)
        writer.name("p")
        nullableStringAdapter.toJson(writer, value_.payload)
        writer.name("prS")
        purchaseStateAdapter.toJson(writer, value_.processorState)
        writer.name("vS")
        verificationStateAdapter.toJson(writer, value_.verificationState)
        writer.name("vD")
        // The nested JSON shape comes from whatever adapter the Moshi instance supplies for
        // PurchaseVerificationDataImpl.
        nullablePurchaseVerificationDataImplAdapter.toJson(writer, value_.verificationData)
        writer.name("iP")
        booleanAdapter.toJson(writer, value_.isPromotional)
        writer.name("c")
        nullableStringAdapter.toJson(writer, value_.custom)
        writer.endObject()
    }
    
    // Returns "GeneratedJsonAdapter(Purchase)"; 35 is only the builder's starting capacity.
    public override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("Purchase").append(')') }
}
