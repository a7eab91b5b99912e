package app.billing.storage;

import com.ixtenix.felis.billing.core.database.Purchase;

import java.util.concurrent.Callable;

/**
 * Inserts one purchase inside a database.c() / database.g() bracket and returns the new row id
 * boxed as a Long.
 */
public class PurchaseInsert implements Callable {
        public final PurchaseDao2 owner;
        public final Purchase purchase;

        public PurchaseInsert(PurchaseDao2 owner, Purchase purchase)
        {
            this.owner = owner;
            this.purchase = purchase;
        }

        @Override
        public Object call() {
            owner.database.beginTransaction();

            try {
                EntityInsertionAdapter adapter = this.owner.insertionAdapter;
                Purchase purchase = this.purchase;
                SupportSQLiteStatement statement = adapter.acquire();
                long rowId;
                try {
                    adapter.bind(statement, purchase);
                    rowId = statement.executeInsert();
                } catch (Throwable e) {
                    adapter.release(statement);
                    throw e;
                }
                // hand the shared statement back to the adapter
                adapter.release(statement);
                // Reached only after executeInsert has returned.
                this.owner.database.setTransactionSuccessful();
                return rowId;
            } finally {
                owner.database.endTransaction();
            }
        }
    }
