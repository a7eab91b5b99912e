/*
 * Returns a new MemoryCacheStore on every get call. Holder keeps one dependency-free factory
 * instance, created when Holder is first accessed.
 */
package app.cache.store;

public final class CacheStoreFactory implements dagger.internal.Factory {

    @Override
    public Object get() {
        return new MemoryCacheStore();
    }

    public static final class Holder {
        public static final CacheStoreFactory instance = new CacheStoreFactory();
    }
}
