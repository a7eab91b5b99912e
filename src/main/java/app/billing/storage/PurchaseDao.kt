package app.billing.storage

import androidx.room.Dao
import androidx.room.Query
import com.ixtenix.felis.billing.core.database.Purchase

@Dao
abstract class PurchaseDao {
    /**
     * Declared non-null, unlike findByIdAndState, which returns null when no row matches.
     */
    @Query("SELECT * FROM purchase WHERE purchase_id = :id")
    abstract suspend fun findById(id: Long): Purchase

    /**
     * Both the transaction id and the state must match.
     */
    @Query("SELECT * FROM purchase WHERE transaction_id = :transactionId AND state = :state")
    abstract suspend fun findByIdAndState(transactionId: String, state: PurchaseState): Purchase?

    @Query("SELECT * FROM purchase")
    abstract suspend fun findAll(): List<Purchase>
}
