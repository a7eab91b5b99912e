/*
 * Copies ten R.layout IDs of the game wall into same-named constants. Each is a layout resource to
 * pass to a LayoutInflater, not a view ID; view IDs are gathered separately in IxbeNiaIds.
 */
package ixbenia;

/**
 * Gathered R.layout IDs.
 */
public final class IxbeNiaLayoutIds {
    public static final int gw_main_view = R.layout.gw_main_view;
    public static final int gw_holder_icons = R.layout.gw_holder_icons;
    public static final int gw_holder_icon = R.layout.gw_holder_icon;
    public static final int gw_holder_icon_reward = R.layout.gw_holder_icon_reward;
    public static final int gw_holder_banner = R.layout.gw_holder_banner;
    public static final int gw_holder_video = R.layout.gw_holder_video;
    public static final int gw_holder_video_external = R.layout.gw_holder_video_external;
    public static final int gw_dialog_no_internet = R.layout.gw_dialog_no_internet;
    public static final int gw_dialog_reward = R.layout.gw_dialog_reward;
    public static final int gw_dialog_spinner = R.layout.gw_dialog_spinner;
}
