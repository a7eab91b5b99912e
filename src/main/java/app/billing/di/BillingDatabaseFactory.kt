/*
 * Dagger factory that opens the Room billing database file by its fixed name, and each get()
 * builds a new database object.
 */
package app.billing.di

import android.content.Context
import androidx.room.Room
import dagger.internal.Preconditions
import com.ixtenix.felis.billing.core.database.BillingDatabase
import dagger.internal.Factory
import javax.inject.Provider

class BillingDatabaseFactory(
    private val contextProvider: Provider<Context>
) : Factory<BillingDatabase> {
    override fun get(): BillingDatabase {
        val context = contextProvider.get()
        val database = Room.databaseBuilder(context, BillingDatabase::class.java, "felis_billing.db")
            .fallbackToDestructiveMigration()
            .build()
        Preconditions.checkNotNull(database)
        return database
    }
}
