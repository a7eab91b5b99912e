/*
 * Names mapped to int values. Most fields get their value on the declaration line, which makes
 * them compile-time constants that Java copies into every class reading them. Thirteen are blank
 * finals filled in the static block, so readers fetch those at run time, and the first such read
 * initializes this class.
 */
package app.component;

public final class FelisStrings {
    /**
     * Changing an inline value here does not reach readers that are already compiled until they
     * are recompiled, because each holds its own copy. Values set in the static block are read
     * live.
     */
    public static final int abc_action_bar_home_description = 2131886085;
    public static final int abc_action_bar_up_description = 2131886086;
    public static final int abc_action_menu_overflow_description = 2131886087;
    public static final int abc_action_mode_done = 2131886088;
    public static final int abc_activity_chooser_view_see_all = 2131886089;
    public static final int abc_activitychooserview_choose_application = 2131886090;
    public static final int abc_capital_off = 2131886091;
    public static final int abc_capital_on = 2131886092;
    public static final int abc_menu_alt_shortcut_label = 2131886093;
    public static final int abc_menu_ctrl_shortcut_label = 2131886094;
    public static final int abc_menu_delete_shortcut_label = 2131886095;
    public static final int abc_menu_enter_shortcut_label = 2131886096;
    public static final int abc_menu_function_shortcut_label = 2131886097;
    public static final int abc_menu_meta_shortcut_label = 2131886098;
    public static final int abc_menu_shift_shortcut_label = 2131886099;
    public static final int abc_menu_space_shortcut_label = 2131886100;
    public static final int abc_menu_sym_shortcut_label = 2131886101;
    public static final int abc_prepend_shortcut_label = 2131886102;
    public static final int abc_search_hint = 2131886103;
    public static final int abc_searchview_description_clear = 2131886104;
    public static final int abc_searchview_description_query = 2131886105;
    public static final int abc_searchview_description_search = 2131886106;
    public static final int abc_searchview_description_submit = 2131886107;
    public static final int abc_searchview_description_voice = 2131886108;
    public static final int abc_shareactionprovider_share_with = 2131886109;
    public static final int abc_shareactionprovider_share_with_application = 2131886110;
    public static final int abc_toolbar_collapse_description = 2131886111;
    public static final int account_not_whitelisted = 2131886112;
    public static final int androidx_startup = 2131886113;
    /**
     * Values rise with the alphabetical order of the names, and no two fields share one. Gaps such
     * as the step from 2131886113 to 2131886119 leave numbers unused in this class.
     */
    public static final int cancel = 2131886119;
    public static final int dont_allow = 2131886145;
    public static final int dont_ask_again = 2131886146;
    public static final int external_permission_explanation_button_positive = 2131886204;
    public static final int external_permission_explanation_description = 2131886205;
    public static final int external_permission_explanation_read_phone_state = 2131886206;
    public static final int external_permission_explanation_title = 2131886207;
    public static final int external_permission_explanation_write_external_storage = 2131886208;
    /**
     * Blank final: its value comes from the static block, so it is not a constant expression and
     * cannot serve as a switch case label, unlike the fields initialized where they are declared.
     */
    public static final int felis_app_build_flavor;
    public static final int felis_app_build_type;
    public static final int felis_app_name_compact;
    public static final int felis_app_store_group;
    public static final int felis_appsflyer_channel = 2131886216;
    /**
     * The legacy_signature_magic group mixes both styles. Exception, jw_video_gallery,
     * legacy_adjuster, logs and player_id are inline constants, and the other six are set in the
     * static block.
     */
    public static final int felis_config_rest_id;
    public static final int felis_legacy_signature_magic_event;
    public static final int felis_legacy_signature_magic_exception = 2131886222;
    public static final int felis_legacy_signature_magic_heartbeat;
    public static final int felis_legacy_signature_magic_iap;
    public static final int felis_legacy_signature_magic_jw_video_gallery = 2131886225;
    public static final int felis_legacy_signature_magic_legacy_adjuster = 2131886226;
    public static final int felis_legacy_signature_magic_logs = 2131886227;
    public static final int felis_legacy_signature_magic_player_id = 2131886228;
    public static final int felis_legacy_signature_magic_push_notification;
    public static final int felis_legacy_signature_magic_remote_config;
    public static final int felis_legacy_signature_magic_user_support;
    public static final int felis_restore_id_prefix = 2131886243;
    public static final int felis_restore_id_second_prefix = 2131886244;
    public static final int felis_signature_magic;
    public static final int fls_aas_cancel = 2131886247;
    public static final int fls_aas_cant_play = 2131886248;
    public static final int fls_aas_citizen_id_invalid = 2131886249;
    public static final int fls_aas_citizen_id_required = 2131886250;
    public static final int fls_aas_connection_issue = 2131886251;
    public static final int fls_aas_name_required = 2131886252;
    public static final int fls_aas_ok = 2131886253;
    public static final int fls_aas_playing_disabled = 2131886254;
    public static final int fls_aas_purchase_message_iap = 2131886255;
    public static final int fls_aas_purchase_message_limit = 2131886256;
    public static final int fls_aas_purchase_title = 2131886257;
    public static final int fls_aas_signin_name_placeholder = 2131886258;
    public static final int fls_aas_verification_failed = 2131886259;
    public static final int fls_aas_verification_limit = 2131886260;
    public static final int fls_ass_login = 2131886261;
    public static final int fls_ass_signin_citizen_placeholder = 2131886262;
    public static final int fls_ass_signin_message = 2131886263;
    public static final int fls_ass_signin_title = 2131886264;
    public static final int fls_authentication_des = 2131886265;
    public static final int fls_authentication_error_cancel = 2131886266;
    public static final int fls_authentication_error_child_mode = 2131886267;
    public static final int fls_authentication_error_init_fail = 2131886268;
    public static final int fls_authentication_error_network = 2131886269;
    public static final int fls_authentication_error_time_out = 2131886270;
    public static final int fls_authentication_error_unknown = 2131886271;
    public static final int fls_authentication_init_error_child_mode = 2131886272;
    public static final int fls_authentication_init_error_default = 2131886273;
    public static final int fls_authentication_init_error_miss_plugin = 2131886274;
    public static final int fls_authentication_init_error_network = 2131886275;
    public static final int fls_authentication_init_error_old_os = 2131886276;
    public static final int fls_authentication_init_error_old_plugin = 2131886277;
    public static final int fls_authentication_init_error_store_privacy = 2131886278;
    public static final int fls_authentication_init_title = 2131886279;
    public static final int fls_authentication_retry_btn = 2131886280;
    public static final int fls_authentication_title = 2131886281;
    public static final int fls_er_app_crashed_mail_body = 2131886282;
    public static final int fls_er_app_crashed_toast_text = 2131886283;
    public static final int fls_er_discard = 2131886284;
    public static final int fls_er_send_logs = 2131886285;
    public static final int fls_er_send_logs_bucket = 2131886286;
    public static final int fls_er_send_logs_failure = 2131886287;
    public static final int fls_er_send_logs_info = 2131886288;
    public static final int fls_er_send_logs_mail = 2131886289;
    public static final int fls_er_send_logs_success = 2131886290;
    public static final int fls_screen_recorder_notification_channel_name = 2131886291;
    public static final int fls_screen_recorder_notification_content_completed = 2131886292;
    public static final int fls_screen_recorder_notification_content_in_progress = 2131886293;
    public static final int fls_screen_recorder_notification_title = 2131886294;
    public static final int fls_screen_recorder_notification_title_completed = 2131886295;
    public static final int gw_ad = 2131886303;
    public static final int gw_ad_title = 2131886304;
    public static final int gw_header_title = 2131886305;
    public static final int gw_reward_free = 2131886306;
    public static final int gw_video_gallery_tile = 2131886307;
    public static final int gw_video_unit_install = 2131886308;
    public static final int loading_screen_iap_warning = 2131886315;
    public static final int next_up = 2131886373;
    public static final int no = 2131886374;
    public static final int no_internet_connection = 2131886375;
    /**
     * Although it sits among inline constants, o7feliscore_app_language is one of the static-block
     * fields, assigned on that block's last line.
     */
    public static final int o7feliscore_app_language;
    public static final int ok = 2131886378;
    public static final int permission_after_deny_text_mic = 2131886385;
    public static final int permission_explanation_text_mic = 2131886386;
    public static final int permission_text_bluetooth_connect = 2131886387;
    public static final int permission_text_camera = 2131886388;
    public static final int permission_text_mic = 2131886389;
    public static final int permission_text_notifications = 2131886390;
    public static final int permission_text_share = 2131886391;
    public static final int search_menu_title = 2131886400;
    public static final int settings = 2131886401;
    public static final int show = 2131886402;
    public static final int status_bar_notification_info_overflow = 2131886403;
    public static final int user_support_popup_message = 2131886405;
    public static final int yes = 2131886408;

    static {
        // Each blank final above must be assigned exactly once here, or compilation fails. Because
        // every assigned value is a literal, the order of these lines does not matter.
        felis_app_build_flavor = 2131886212;
        felis_app_build_type = 2131886213;
        felis_app_name_compact = 2131886214;
        felis_app_store_group = 2131886215;
        felis_config_rest_id = 2131886217;
        felis_legacy_signature_magic_event = 2131886221;
        felis_legacy_signature_magic_heartbeat = 2131886223;
        felis_legacy_signature_magic_iap = 2131886224;
        felis_legacy_signature_magic_push_notification = 2131886229;
        felis_legacy_signature_magic_remote_config = 2131886230;
        felis_legacy_signature_magic_user_support = 2131886231;
        felis_signature_magic = 2131886245;
        o7feliscore_app_language = 2131886377;
    }
}
