package unnamed;


import java.util.Comparator;

public final class ThreadIdComparator<T> implements Comparator<T> {
    public final int kind;

    @Override
    public final int compare(T a, T b) {
        // Kinds 0 and 1 both order threads by id; any other kind is invalid.
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                // Throwing null raises NullPointerException, so an unsupported kind only fails
                // when compare is first called, not at construction.
                throw null;
            }
            return Long.compare(((Thread) a).getId(), ((Thread) b).getId());
        }
        return Long.compare(((Thread) a).getId(), ((Thread) b).getId());
    }

    public ThreadIdComparator(int kind) {
        this.kind = kind;
    }
}
