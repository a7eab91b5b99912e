/*
 * Room data access object for stored purchase rows. It offers lookups by row id, by transaction id
 * together with state, by token and by product id, and a check for pending purchases. It also
 * inserts, updates and deletes rows, and changes a row's processor state, verification state or
 * verification data by id.
 */
package app.billing.storage

import androidx.room.Dao
import androidx.room.Query
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl

@Dao
abstract class PurchaseDao {
    @Query("SELECT * FROM purchase WHERE purchase_id = :id")
    abstract suspend fun findById(id: Long): Purchase

    @Query("SELECT * FROM purchase WHERE transaction_id = :transactionId AND state = :state")
    abstract suspend fun findByIdAndState(transactionId: String, state: PurchaseState): Purchase?

    @Query("SELECT * FROM purchase")
    abstract suspend fun findAll(): List<Purchase>

    abstract suspend fun findByToken(token: String): Purchase?

    abstract suspend fun findByProductId(productId: String): Purchase?

    abstract suspend fun hasPending(): Boolean?

    abstract suspend fun insert(purchase: Purchase): Long

    abstract suspend fun update(purchase: Purchase)

    abstract suspend fun delete(purchases: List<Purchase>)

    abstract suspend fun deleteById(id: Long)

    abstract suspend fun updateProcessorState(id: Long, state: PurchaseState): Int

    abstract suspend fun updateVerificationState(id: Long, state: VerificationState): Int

    abstract suspend fun updateVerificationData(id: Long, state: VerificationState, data: PurchaseVerificationDataImpl?): Int
}
