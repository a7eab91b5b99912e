package analytics.tracker.wiring;

import android.content.Context;

import app.news.CoroutineUtils;
import f.e.d.h.i.k.c.eventstore.LegacyEventMigrator;

import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase;

import java.util.Set;

/**
 * Builds the database from the context, the legacy migrator and the given set of j.v.b0.b entries.
 */
public final class FelisDatabaseFactory implements l.b.c {

    /**
     * The set is passed on as given.
     */
    public static FelisDatabase createDatabase(Context context, LegacyEventMigrator migrator, Set<j.v.b0.b> stringSet) {
        FelisDatabase i = AnalyticsModule.buildDatabase(context, migrator, stringSet);
        CoroutineUtils.checkNotNullFromProvides(i);
        FelisDatabase prefsStore = i;
        return prefsStore;
    }

    @Override
    public Object get() {
        throw null;
    }
}
