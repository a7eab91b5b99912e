/*
 * Exposes the rows of a DataHolder as a buffer, creating a fresh PlayerRow view on each get call
 * rather than caching rows. Both close and release close the holder, and getCount reports zero
 * when no holder is set.
 */
package games.player.data;

import androidx.annotation.NonNull;

import com.google.android.gms.common.data.DataHolder;

import java.util.Iterator;

public class GameBuffer implements f.d.a.e.e.n.a {
    public final DataHolder holder;

    public GameBuffer(@NonNull DataHolder dataHolder) {
        this.holder = dataHolder;
    }

    @Override
    @NonNull
    public final Object get(int position) {
        return new PlayerRow(holder, position, null);
    }

    @Override
    public int getCount() {
        return holder == null ? 0 : holder.u;
    }

    @Override
    public final void close() {
        release();
    }

    @Override
    public void release() {
        DataHolder dataHolder = this.holder;
        if (dataHolder != null) {
            dataHolder.close();
        }
    }

    @Override
    public Iterator iterator() {
        return new f.d.a.e.e.n.b<>(this);
    }
}
