package analytics.tracker.wiring;

import android.content.Context;

import dagger.internal.Preconditions;
import f.e.d.h.i.k.c.eventstore.LegacyEventMigrator;

import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase;

import java.util.Set;

/**
 * Builds the database from the context, the legacy migrator and the given set of androidx.room.migration.Migration entries.
 */
public final class FelisDatabaseFactory implements dagger.internal.Factory {

    /**
     * The set is passed on as given.
     */
    public static FelisDatabase createDatabase(Context context, LegacyEventMigrator migrator, Set<androidx.room.migration.Migration> stringSet) {
        FelisDatabase i = AnalyticsModule.INSTANCE.provideRoomDatabase(context, migrator, stringSet);
        Preconditions.checkNotNullFromProvides(i);
        return i;
    }

    @Override
    public Object get() {
        throw null;
    }
}
