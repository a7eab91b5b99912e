package app.cache.store;

import java.io.File;

import o.a.b0;

public final class FileStoreFactory implements l.b.c {
    public final m.a.a<File> file;
    public final m.a.a<b0> dispatcher;

    public FileStoreFactory(m.a.a<File> file, m.a.a<b0> dispatcher) {
        this.file = file;
        this.dispatcher = dispatcher;
    }

    @Override
    public Object get() {
        // The File provider goes through l.b.b.a without get(); the dispatcher is resolved now.
        l.a valueOffile = l.b.b.a(file);
        b0 io = dispatcher.get();
        return new StorageCacheMetadata(valueOffile, io);
    }
}
