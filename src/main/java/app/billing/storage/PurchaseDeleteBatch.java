package app.billing.storage;

import java.util.List;
import java.util.concurrent.Callable;

import n.p_2;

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
            owner.database.c();

            try {
                j.v.m_2 adapter = owner.deleteAdapter;
                Iterable items = this.items;
                j.x.a.f_2 statement = adapter.a();
                try {
                    // Items are bound and executed in list order. An empty list executes nothing,
                    // but still reaches database.s() and returns p_2.a.
                    for (Object item : items) {
                        adapter.d(statement, item);
                        statement.executeUpdateDelete();
                    }
                } finally {
                    // Runs even when one of the deletes throws. In that case database.s() is
                    // skipped for the whole batch.
                    adapter.c(statement);
                }
                owner.database.s();
                return p_2.a;
            } finally {
                owner.database.g();
            }
        }
    }
