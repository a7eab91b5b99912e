/*
 * Returns a new AppsFlyerPrefsMigrator on each get, and SingletonHolder keeps one shared factory
 * instance.
 */
package analytics.core;

import dagger.internal.Factory;

public final class SeqEventFactory implements Factory {

    public static final class SingletonHolder {
        public static final SeqEventFactory INSTANCE = new SeqEventFactory();
    }

    @Override
    public Object get() {
        return new AppsFlyerPrefsMigrator();
    }
}
