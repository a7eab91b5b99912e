package ixbenia;

/**
 * Gathered R.layout IDs.
 */
public final class IxbeNiaLayoutIds {
    public static final int gw_main_view = R.layout.gw_main_view;
}
