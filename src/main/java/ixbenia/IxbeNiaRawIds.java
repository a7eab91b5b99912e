package ixbenia;

/**
 * Gathered raw resource IDs.
 */
public final class IxbeNiaRawIds {
    /**
     * Assigned in the static block. IxbeNiaManager loads this raw resource as the close sound.
     */
    public static final int gw_sound_close;
    public static final int layout = 2131820546;
    public static final int tf_notification = 2131820547;

    static {
        gw_sound_close = 2131820545;
    }
}
