package app.billing.storage;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Deletes every item in the list on one shared statement, inside a single database.c() /
 * database.g() bracket.
 */
public class PurchaseDeleteBatch implements Callable {
        public final PurchaseDao2 owner;
        public final List items;

        public PurchaseDeleteBatch(PurchaseDao2 owner, List items)
        {
            this.owner = owner;
            this.items = items;
        }

        @Override
        public Object call(){
            owner.database.beginTransaction();

            try {
                EntityDeletionOrUpdateAdapter adapter = owner.deleteAdapter;
                Iterable items = this.items;
                SupportSQLiteStatement statement = adapter.acquire();
                try {
                    // Items are bound and executed in list order. An empty list executes nothing,
                    // but still reaches database.s() and returns Unit.INSTANCE.
                    for (Object item : items) {
                        adapter.bind(statement, item);
                        statement.executeUpdateDelete();
                    }
                } finally {
                    // Runs even when one of the deletes throws. In that case database.s() is
                    // skipped for the whole batch.
                    adapter.release(statement);
                }
                owner.database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                owner.database.endTransaction();
            }
        }
    }
