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
            owner.database.c();

            try {
                j.v.n_2 adapter = this.owner.insertionAdapter;
                Purchase purchase = this.purchase;
                j.x.a.f_2 statement = adapter.a();
                long rowId;
                try {
                    adapter.d(statement, purchase);
                    rowId = statement.executeInsert();
                } catch (Throwable e) {
                    adapter.c(statement);
                    throw e;
                }
                // hand the shared statement back to the adapter
                if (statement == adapter.c) {
                    adapter.a.set(false);
                }
                // Reached only after executeInsert has returned.
                this.owner.database.s();
                return rowId;
            } finally {
                owner.database.g();
            }
        }
    }
