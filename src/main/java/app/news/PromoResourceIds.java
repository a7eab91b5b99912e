/*
 * Holds integer resource identifiers as constants. The eleven fields initialized in their
 * declarations are constant variables in Java terms. The last field is set in a static block, so
 * it is not one and is read from the class at run time.
 */
package app.news;

public final class PromoResourceIds {

    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_config_actionMenuItemAllCaps = 2131034113;
    public static final int custom_layout_notifications = 2131034116;
    public static final int felis_limit_advertising_id_sharing = 2131034125;
    public static final int felis_navigation_enable_restore = 2131034126;
    public static final int felis_navigation_enable_screen_capture = 2131034127;
    public static final int felis_open_urls_internally = 2131034128;
    public static final int felis_skip_legacy_uid_providers = 2131034129;
    public static final int felis_third_party_analytics_logging = 2131034130;
    public static final int mtrl_btn_textappearance_all_caps = 2131034133;
    public static final int permission_explanation_on_every_deny = 2131034134;

    public static final int promoNewsLandscapeMark;
    static {
        promoNewsLandscapeMark = 2131034135;
    }
}
