/*
 * Copies game wall colour resource IDs from R.color into constants of the same names, so code in
 * this package names them through one class. Each value is a resource ID, not a colour.
 */
package ixbenia;

/**
 * Gathered R.color IDs (game wall colours).
 */
public final class IxbeNiaColorIds {
    public static final int gw_design_close_tint = R.color.gw_design_close_tint;
    public static final int gw_header_notch_color = R.color.gw_header_notch_color;
    public static final int gw_plate_button_text_stroke_color_ad = R.color.gw_plate_button_text_stroke_color_ad;
    public static final int gw_plate_button_text_stroke_color_currency = R.color.gw_plate_button_text_stroke_color_currency;
    public static final int gw_text_event_color = R.color.gw_text_event_color;
}
