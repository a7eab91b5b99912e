package app.billing.storage;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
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
                // Items are deleted in list order on one shared statement. An empty list executes
                // nothing, but still reaches setTransactionSuccessful() and returns Unit.INSTANCE;
                // when one of the deletes throws, it is skipped for the whole batch.
                adapter.handleMultiple(items);
                owner.database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                owner.database.endTransaction();
            }
        }
    }
