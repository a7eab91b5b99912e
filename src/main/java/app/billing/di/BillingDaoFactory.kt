/*
 * Dagger factory that returns the purchase DAO for the provided database. It creates the DAO
 * lazily and stores it on the database object, so repeated requests against the same database
 * share one DAO.
 */
package app.billing.di

import app.billing.storage.PurchaseDao
import app.billing.storage.PurchaseDao2
import dagger.internal.Preconditions
import com.ixtenix.felis.billing.core.database.BillingDatabase
import com.ixtenix.felis.billing.core.database.BillingDatabase_Impl
import dagger.internal.Factory
import javax.inject.Provider

class BillingDaoFactory(
    private val databaseProvider: Provider<BillingDatabase>
) : Factory<PurchaseDao> {
    override fun get(): PurchaseDao {
        val database = databaseProvider.get()
        // This cast throws ClassCastException if the provider returns any BillingDatabase that is
        // not a BillingDatabase_Impl.
        val impl = database as BillingDatabase_Impl
        // Lazily create the DAO once per database instance
        val dao: PurchaseDao = impl.purchaseDao ?: synchronized(impl) {
            if (impl.purchaseDao == null) {
                impl.purchaseDao = PurchaseDao2(impl)
            }
            impl.purchaseDao
        }
        Preconditions.checkNotNull(dao)
        return dao
    }
}
