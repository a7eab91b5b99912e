/*
 * Holds resource IDs for boolean resources as public int fields, one per resource name.
 * IxbeNiaManager reads is_portrait from here to build its initial GWConfiguration.
 */
package ixbenia;

/**
 * Gathered R.bool IDs.
 */
public final class IxbeNiaBooleanIds {
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_config_actionMenuItemAllCaps = 2131034113;
    public static final int button_font_padding;
    public static final int custom_layout_notifications = 2131034116;
    public static final int enable_sound_effects;
    public static final int felis_limit_advertising_id_sharing = 2131034125;
    public static final int felis_navigation_enable_restore = 2131034126;
    public static final int felis_navigation_enable_screen_capture = 2131034127;
    public static final int felis_open_urls_internally = 2131034128;
    public static final int felis_skip_legacy_uid_providers = 2131034129;
    public static final int felis_third_party_analytics_logging = 2131034130;
    public static final int header_text_center;
    public static final int is_portrait;
    public static final int mtrl_btn_textappearance_all_caps = 2131034133;
    public static final int permission_explanation_on_every_deny = 2131034134;
    public static final int rounded_header;

    static {
        // The five fields declared without a value get it in this block. As blank finals they
        // aren't compile-time constants, so other classes read them at run time instead of
        // inlining them, and each must be assigned exactly once here.
        button_font_padding = 2131034114;
        enable_sound_effects = 2131034117;
        header_text_center = 2131034131;
        is_portrait = 2131034132;
        rounded_header = 2131034136;
    }
}
