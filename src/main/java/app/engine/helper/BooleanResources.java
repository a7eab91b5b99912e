/*
 * Named int constants with no logic; the values mostly rise by one, with gaps after
 * enable_sound_effects and before useInterstitials.
 */
package app.engine.helper;

public final class BooleanResources {
   public static final int abc_action_bar_embed_tabs = 2131034112;

   public static final int abc_config_actionMenuItemAllCaps = 2131034113;
   public static final int button_font_padding = 2131034114;

   public static final int config_materialPreferenceIconSpaceReserved = 2131034115;

   public static final int custom_layout_notifications = 2131034116;

   public static final int enable_sound_effects = 2131034117;

   public static final int felis_inventory_smart_banner_enabled = 2131034124;

   public static final int felis_limit_advertising_id_sharing = 2131034125;

   public static final int felis_navigation_enable_restore = 2131034126;

   public static final int felis_navigation_enable_screen_capture = 2131034127;
   /**
    * This field and sab_feature_talkback_enabled are set in the static block, so they are not
    * compile-time constants: readers get their values at class initialization instead of having
    * them inlined, and they cannot serve as switch case labels.
    */
   public static final int felis_open_urls_internally;

   public static final int felis_skip_legacy_uid_providers = 2131034129;

   public static final int felis_third_party_analytics_logging = 2131034130;

   public static final int header_text_center = 2131034131;

   public static final int is_portrait = 2131034132;

   public static final int mtrl_btn_textappearance_all_caps = 2131034133;

   public static final int permission_explanation_on_every_deny = 2131034134;

   public static final int promoNewsLandscapeMark = 2131034135;

   public static final int rounded_header = 2131034136;

   public static final int sab_feature_talkback_enabled;
   public static final int useInterstitials = 2131034139;
   static {
      // Keeps the numeric run unbroken: 2131034128 falls between its neighbours 2131034127 and
      // 2131034129, which are declared inline.
      felis_open_urls_internally = 2131034128;
      sab_feature_talkback_enabled = 2131034137;
   }
}
