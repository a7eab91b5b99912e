/*
 * Returns a new ActivityResultWaiter on every get call. Holder keeps a single factory instance,
 * built when Holder is first loaded.
 */
package app.felis.uid;

public final class KeyStoreFactory implements dagger.internal.Factory {

    @Override
    public Object get() {
        return new ActivityResultWaiter();
    }

    public static final class Holder {
        public static final KeyStoreFactory instance = new KeyStoreFactory();
    }
}
