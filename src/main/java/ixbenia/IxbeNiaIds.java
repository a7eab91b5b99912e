/*
 * Copies view IDs of the game wall layouts from R.id into constants that keep each resource name
 * exactly, mixed case and prefixes included. Each value is an ID to pass to findViewById, not a
 * view. A lookup finds the view only under the root it is called on. A rename must be made in the
 * layout XML and here together, or this class stops compiling because the R.id field is gone.
 */
package ixbenia;

/**
 * Gathered R.id IDs (views of the game wall layouts).
 */
public final class IxbeNiaIds {
    /**
     * Only the R.id field names must match; the order of the constants carries no meaning.
     */
    public static final int button_event_unlock_level = R.id.button_event_unlock_level;
    public static final int constraint_ixbenia_main = R.id.constraint_ixbenia_main;
    public static final int exo_toggle_sound = R.id.exo_toggle_sound;
    public static final int framelayout_plate_button = R.id.framelayout_plate_button;
    public static final int gw_banner_view = R.id.gw_banner_view;
    /**
     * A view ID like the rest, of a different resource type from the R.layout values in
     * IxbeNiaLayoutIds, so the two kinds cannot stand in for each other.
     */
    public static final int gw_no_conn_dialog_id = R.id.gw_no_conn_dialog_id;
    public static final int gw_reward_dialog_id = R.id.gw_reward_dialog_id;
    public static final int header_content_main = R.id.header_content_main;
    public static final int imageview_banner_image = R.id.imageview_banner_image;
    public static final int imageview_header_close = R.id.imageview_header_close;
    public static final int imageview_header_notch = R.id.imageview_header_notch;
    public static final int imageview_header_shadow = R.id.imageview_header_shadow;
    public static final int imageview_icon_background = R.id.imageview_icon_background;
    public static final int imageview_icon_badge_left = R.id.imageview_icon_badge_left;
    public static final int imageview_icon_badge_right = R.id.imageview_icon_badge_right;
    public static final int imageview_icon_event = R.id.imageview_icon_event;
    public static final int imageview_icon_image = R.id.imageview_icon_image;
    public static final int imageview_scroll_left = R.id.imageview_scroll_left;
    public static final int imageview_scroll_right = R.id.imageview_scroll_right;
    public static final int imageview_video_icon = R.id.imageview_video_icon;
    public static final int imageview_video_thumbnail = R.id.imageview_video_thumbnail;
    /**
     * itemLayout1 and itemLayout2 are two distinct resources with distinct values.
     */
    public static final int itemLayout1 = R.id.itemLayout1;
    public static final int itemLayout2 = R.id.itemLayout2;
    public static final int ixbeNiaAdChoicesContainer = R.id.ixbeNiaAdChoicesContainer;
    public static final int ixbeNiaAdMediaContainer = R.id.ixbeNiaAdMediaContainer;
    public static final int ixbeNiaExternalOfferButton = R.id.ixbeNiaExternalOfferButton;
    /**
     * A separate resource from ixbeNiaExternalOfferButton above, with its own ID value, so a
     * lookup by one does not return the other's view.
     */
    public static final int ixbeNiaExternalOfferButtonCopy = R.id.ixbeNiaExternalOfferButtonCopy;
    public static final int ixbeNiaUnitExternalContainer = R.id.ixbeNiaUnitExternalContainer;
    /**
     * The ixbeniaGamesListItem IDs are spelled with a lower-case n, unlike the ixbeNia IDs above;
     * each name must stay exactly as R.id has it.
     */
    public static final int ixbeniaGamesListItemAdText = R.id.ixbeniaGamesListItemAdText;
    public static final int ixbeniaGamesListItemDescription = R.id.ixbeniaGamesListItemDescription;
    public static final int ixbeniaGamesListItemIcon = R.id.ixbeniaGamesListItemIcon;
    public static final int ixbeniaGamesListItemTitle = R.id.ixbeniaGamesListItemTitle;
    public static final int ixbeniaGamesListItemTitleLayout = R.id.ixbeniaGamesListItemTitleLayout;
    public static final int linearlayout_notch_holder = R.id.linearlayout_notch_holder;
    public static final int otextview_icon_button = R.id.otextview_icon_button;
    public static final int otextview_video_button = R.id.otextview_video_button;
    public static final int outlinetw_banner_title = R.id.outlinetw_banner_title;
    public static final int player_view = R.id.player_view;
    public static final int recyclerview_main = R.id.recyclerview_main;
    public static final int textview_dialog_text = R.id.textview_dialog_text;
    public static final int textview_header_title = R.id.textview_header_title;
    public static final int textview_icon_title = R.id.textview_icon_title;
    public static final int textview_plate_button = R.id.textview_plate_button;
    public static final int textview_reward_amount = R.id.textview_reward_amount;
    public static final int textview_reward_timer = R.id.textview_reward_timer;
    public static final int textview_video_ad_label = R.id.textview_video_ad_label;
    public static final int textview_video_title = R.id.textview_video_title;
}
