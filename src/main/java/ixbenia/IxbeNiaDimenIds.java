/*
 * Copies three R.dimen resource IDs into same-named constants. Each holds an ID, which a Resources
 * lookup turns into a size.
 */
package ixbenia;

/**
 * Gathered R.dimen IDs (game wall dimensions).
 */
public final class IxbeNiaDimenIds {
    public static final int animation_scale = R.dimen.animation_scale;
    public static final int gw_header_icon_close_margin_end = R.dimen.gw_header_icon_close_margin_end;
    public static final int gw_view_default_margin = R.dimen.gw_view_default_margin;
}
