/*
 * Wraps one immutable boolean; TRUE and FALSE are shared instances, though the public constructor
 * still allows new ones.
 */
package games.player.data;

import androidx.annotation.NonNull;

public final class BooleanFlag {
    @NonNull
    public static final BooleanFlag TRUE = new BooleanFlag(true);
    @NonNull
    public static final BooleanFlag FALSE = new BooleanFlag(false);

    public BooleanFlag(boolean flag) {
        this.value = flag;
    }

    public final boolean value;
}
