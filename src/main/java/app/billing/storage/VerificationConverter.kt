/*
 * Room type converters for purchase rows: verification data is stored as JSON text through a
 * lazily resolved parser, and both state enums are stored as ordinals. The parser provider is
 * taken from the global BillingComponent when the converter is constructed. That component must
 * therefore be assigned, and be a BillingComponentImpl, before this class is created.
 */
package app.billing.storage

import androidx.room.TypeConverter
import app.billing.di.BillingComponent
import app.billing.di.BillingComponentImpl
import app.cache.log.JsonParser
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import dagger.Lazy
import dagger.internal.DoubleCheck

class VerificationConverter {
    lateinit var jsonParser: Lazy<JsonParser>

    init {
        // DoubleCheck.lazy resolves the provider on the first get() and reuses that value after
        // that.
        jsonParser = DoubleCheck.lazy((BillingComponent.instance as BillingComponentImpl).productSourceProvider)
    }

    @TypeConverter
    fun toJson(verificationData: PurchaseVerificationDataImpl?): String? {
        return verificationData?.let {
            jsonParser.get().serialize(PurchaseVerificationDataImpl::class.java, it)
        }
    }

    @TypeConverter
    fun fromJson(json: String?): PurchaseVerificationDataImpl? {
        return json?.let {
            jsonParser.get().deserialize(PurchaseVerificationDataImpl::class.java, it)
        }
    }

    @TypeConverter
    fun processorStateFromOrdinal(ordinal: Int): PurchaseState {
        val values = PurchaseState.values()
        // Stored values depend on constant order, so reordering or inserting PurchaseState
        // constants changes how existing rows decode. With five constants, ordinal 4 reads as
        // ConfirmedOnStore and 5 throws.
        if (ordinal in 0..values.lastIndex) {
            return values[ordinal]
        } else {
            throw IllegalStateException("Invalid ordinal value: '$ordinal'")
        }
    }

    @TypeConverter
    fun processorStateOrdinal(processorState: PurchaseState): Int {
        return processorState.ordinal
    }

    @TypeConverter
    fun verificationStateFromOrdinal(ordinal: Int): VerificationState {
        val values = VerificationState.values()
        if (ordinal in 0..values.lastIndex) {
            return values[ordinal]
        } else {
            throw IllegalStateException("Unknown ordinal value: '$ordinal'")
        }
    }

    @TypeConverter
    fun verificationStateOrdinal(verificationState: VerificationState): Int {
        return verificationState.ordinal
    }
}
