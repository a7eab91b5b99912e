/*
 * Inserts one Purchase through the owner's insertion adapter inside a database transaction and
 * returns the new row id as a boxed long.
 */
package app.billing.storage;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.ixtenix.felis.billing.core.database.Purchase;

import java.util.concurrent.Callable;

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
            // The transaction must begin before the insert, and the finally block ends it on every
            // path.
            owner.database.beginTransaction();

            try {
                EntityInsertionAdapter adapter = this.owner.insertionAdapter;
                Purchase purchase = this.purchase;
                // Binds, inserts and hands the shared statement back to the adapter
                long rowId = adapter.insertAndReturnId(purchase);
                // Reached only after the insert has returned.
                this.owner.database.setTransactionSuccessful();
                return rowId;
            } finally {
                // If the insert throws, success was never marked, so ending the transaction here
                // rolls the insert back.
                owner.database.endTransaction();
            }
        }
    }
