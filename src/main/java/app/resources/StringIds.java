/*
 * Maps names of string entries to fixed int identifiers through public static final fields, and
 * has no methods and no mutable state. Most fields are initialized inline with literals, so they
 * are compile-time constants and javac copies their values into every class that reads them;
 * changing a value here has no effect on those classes until they are recompiled. The ten
 * navigation URL fields are instead assigned in the static initializer at the end, so readers
 * fetch them from this class at run time. Values rise in the same order as the alphabetically
 * sorted names, with unbroken runs inside most name groups and jumps between groups.
 */
package app.resources;

public final class StringIds {
    /**
     * The first run covers 2131886085 through 2131886111: 27 consecutive values, one for each
     * field up to abc_toolbar_collapse_description. 2131886085 is also the smallest value anywhere
     * in the class.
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
    /**
     * Ids are not dense. androidx_startup is 2131886113 and the next field,
     * appbar_scrolling_view_behavior, is 2131886116, so an id cannot be derived by adding an
     * offset to a neighbouring field's value.
     */
    public static final int account_not_whitelisted = 2131886112;
    public static final int androidx_startup = 2131886113;
    public static final int appbar_scrolling_view_behavior = 2131886116;
    public static final int bottom_sheet_behavior = 2131886117;
    public static final int bottomsheet_action_expand_halfway = 2131886118;
    /**
     * cancel through clear_text_end_icon_content_description run unbroken from 2131886119 to
     * 2131886124. dont_allow then jumps to 2131886145, a gap of 21.
     */
    public static final int cancel = 2131886119;
    public static final int character_counter_content_description = 2131886120;
    public static final int character_counter_overflowed_content_description = 2131886121;
    public static final int character_counter_pattern = 2131886122;
    public static final int chip_text = 2131886123;
    public static final int clear_text_end_icon_content_description = 2131886124;
    /**
     * These three fields take 2131886145 to 2131886147. The next field,
     * exposed_dropdown_menu_content_description, is 2131886203, a jump of 56.
     */
    public static final int dont_allow = 2131886145;
    public static final int dont_ask_again = 2131886146;
    public static final int error_icon_content_description = 2131886147;
    public static final int exposed_dropdown_menu_content_description = 2131886203;
    /**
     * The five external_permission_explanation_ fields occupy 2131886204 to 2131886208 in name
     * order, directly after 2131886203.
     */
    public static final int external_permission_explanation_button_positive = 2131886204;
    public static final int external_permission_explanation_description = 2131886205;
    public static final int external_permission_explanation_read_phone_state = 2131886206;
    public static final int external_permission_explanation_title = 2131886207;
    public static final int external_permission_explanation_write_external_storage = 2131886208;
    public static final int fab_transformation_scrim_behavior = 2131886209;
    public static final int fab_transformation_sheet_behavior = 2131886210;
    /**
     * The six felis_app_ and related fields run from 2131886212 to 2131886217. The following
     * field, felis_legacy_signature_magic_event, starts at 2131886221, so 2131886218 to 2131886220
     * are not assigned to any field here.
     */
    public static final int felis_app_build_flavor = 2131886212;
    public static final int felis_app_build_type = 2131886213;
    public static final int felis_app_name_compact = 2131886214;
    public static final int felis_app_store_group = 2131886215;
    public static final int felis_appsflyer_channel = 2131886216;
    public static final int felis_config_rest_id = 2131886217;
    /**
     * Eleven consecutive values, 2131886221 through 2131886231, one per
     * felis_legacy_signature_magic_ field, in alphabetical order of the suffix.
     */
    public static final int felis_legacy_signature_magic_event = 2131886221;
    public static final int felis_legacy_signature_magic_exception = 2131886222;
    public static final int felis_legacy_signature_magic_heartbeat = 2131886223;
    public static final int felis_legacy_signature_magic_iap = 2131886224;
    public static final int felis_legacy_signature_magic_jw_video_gallery = 2131886225;
    public static final int felis_legacy_signature_magic_legacy_adjuster = 2131886226;
    public static final int felis_legacy_signature_magic_logs = 2131886227;
    public static final int felis_legacy_signature_magic_player_id = 2131886228;
    public static final int felis_legacy_signature_magic_push_notification = 2131886229;
    public static final int felis_legacy_signature_magic_remote_config = 2131886230;
    public static final int felis_legacy_signature_magic_user_support = 2131886231;
    /**
     * These ten are blank finals. Java requires each to be assigned exactly once in the static
     * block below, or the class will not compile. Because they are not constant expressions, they
     * cannot serve as switch case labels or annotation element values, and the first read of any
     * of them from another class triggers initialization of this class.
     */
    public static final int felis_navigation_confirmation_dialog_url;
    public static final int felis_navigation_game_wall_url;
    public static final int felis_navigation_jw_cinema_url;
    public static final int felis_navigation_jw_videogallery_player_url;
    public static final int felis_navigation_jw_videogallery_playlist_url;
    public static final int felis_navigation_jw_videogallery_showcase_url;
    public static final int felis_navigation_testing_tools_url;
    public static final int felis_navigation_user_support_dialog_url;
    public static final int felis_navigation_web_view_url;
    public static final int felis_navigation_web_view_videogallery_url;
    /**
     * These three continue the sequence right after the navigation URL values: 2131886243,
     * 2131886244, then felis_signature_magic at 2131886245.
     */
    public static final int felis_restore_id_prefix = 2131886243;
    public static final int felis_restore_id_second_prefix = 2131886244;
    public static final int felis_signature_magic = 2131886245;
    /**
     * Every fls_ field, from fls_aas_cancel to fls_screen_recorder_notification_title_completed,
     * sits in one unbroken run: 2131886247 to 2131886295, 49 values for 49 fields. The fls_ass_
     * names sort after fls_aas_ and take 2131886261 to 2131886264.
     */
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
    /**
     * The six gw_ fields take 2131886303 to 2131886308. hide_bottom_view_on_scroll_behavior and
     * icon_content_description follow at 2131886309 and 2131886310, then
     * item_view_role_description skips ahead to 2131886314.
     */
    public static final int gw_ad = 2131886303;
    public static final int gw_ad_title = 2131886304;
    public static final int gw_header_title = 2131886305;
    public static final int gw_reward_free = 2131886306;
    public static final int gw_video_gallery_tile = 2131886307;
    public static final int gw_video_unit_install = 2131886308;
    public static final int hide_bottom_view_on_scroll_behavior = 2131886309;
    public static final int icon_content_description = 2131886310;
    public static final int item_view_role_description = 2131886314;
    public static final int loading_screen_iap_warning = 2131886315;
    /**
     * The material_ run (2131886316 to 2131886335, 20 fields) flows directly into the mtrl_ run
     * (2131886336 to 2131886370, 35 fields). Together they form 55 consecutive values with no gap.
     */
    public static final int material_clock_display_divider = 2131886316;
    public static final int material_clock_toggle_content_description = 2131886317;
    public static final int material_hour_selection = 2131886318;
    public static final int material_hour_suffix = 2131886319;
    public static final int material_minute_selection = 2131886320;
    public static final int material_minute_suffix = 2131886321;
    public static final int material_motion_easing_accelerated = 2131886322;
    public static final int material_motion_easing_decelerated = 2131886323;
    public static final int material_motion_easing_emphasized = 2131886324;
    public static final int material_motion_easing_linear = 2131886325;
    public static final int material_motion_easing_standard = 2131886326;
    public static final int material_slider_range_end = 2131886327;
    public static final int material_slider_range_start = 2131886328;
    public static final int material_timepicker_am = 2131886329;
    public static final int material_timepicker_clock_mode_description = 2131886330;
    public static final int material_timepicker_hour = 2131886331;
    public static final int material_timepicker_minute = 2131886332;
    public static final int material_timepicker_pm = 2131886333;
    public static final int material_timepicker_select_time = 2131886334;
    public static final int material_timepicker_text_input_mode_description = 2131886335;
    /**
     * mtrl_ values continue from material_timepicker_text_input_mode_description at 2131886335,
     * starting here at 2131886336.
     */
    public static final int mtrl_badge_numberless_content_description = 2131886336;
    public static final int mtrl_chip_close_icon_content_description = 2131886337;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131886338;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131886339;
    public static final int mtrl_picker_a11y_next_month = 2131886340;
    public static final int mtrl_picker_a11y_prev_month = 2131886341;
    public static final int mtrl_picker_announce_current_selection = 2131886342;
    public static final int mtrl_picker_cancel = 2131886343;
    public static final int mtrl_picker_confirm = 2131886344;
    public static final int mtrl_picker_date_header_selected = 2131886345;
    public static final int mtrl_picker_date_header_title = 2131886346;
    public static final int mtrl_picker_date_header_unselected = 2131886347;
    public static final int mtrl_picker_day_of_week_column_header = 2131886348;
    public static final int mtrl_picker_invalid_format = 2131886349;
    public static final int mtrl_picker_invalid_format_example = 2131886350;
    public static final int mtrl_picker_invalid_format_use = 2131886351;
    public static final int mtrl_picker_invalid_range = 2131886352;
    public static final int mtrl_picker_navigate_to_year_description = 2131886353;
    public static final int mtrl_picker_out_of_range = 2131886354;
    public static final int mtrl_picker_range_header_only_end_selected = 2131886355;
    public static final int mtrl_picker_range_header_only_start_selected = 2131886356;
    public static final int mtrl_picker_range_header_selected = 2131886357;
    public static final int mtrl_picker_range_header_title = 2131886358;
    public static final int mtrl_picker_range_header_unselected = 2131886359;
    public static final int mtrl_picker_save = 2131886360;
    public static final int mtrl_picker_text_input_date_hint = 2131886361;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131886362;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131886363;
    public static final int mtrl_picker_text_input_day_abbr = 2131886364;
    public static final int mtrl_picker_text_input_month_abbr = 2131886365;
    public static final int mtrl_picker_text_input_year_abbr = 2131886366;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131886367;
    public static final int mtrl_picker_toggle_to_day_selection = 2131886368;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131886369;
    public static final int mtrl_picker_toggle_to_year_selection = 2131886370;
    /**
     * The run breaks twice in this stretch. no_internet_connection at 2131886375 is followed by
     * o7feliscore_app_language at 2131886377, and ok at 2131886378 is followed by
     * password_toggle_content_description at 2131886380.
     */
    public static final int nav_app_bar_navigate_up_description = 2131886371;
    public static final int nav_app_bar_open_drawer_description = 2131886372;
    public static final int next_up = 2131886373;
    public static final int no = 2131886374;
    public static final int no_internet_connection = 2131886375;
    public static final int o7feliscore_app_language = 2131886377;
    public static final int ok = 2131886378;
    /**
     * password_ and path_ fields run from 2131886380 to 2131886384, and the permission_ fields
     * carry on unbroken to 2131886391, making twelve consecutive values.
     */
    public static final int password_toggle_content_description = 2131886380;
    public static final int path_password_eye = 2131886381;
    public static final int path_password_eye_mask_strike_through = 2131886382;
    public static final int path_password_eye_mask_visible = 2131886383;
    public static final int path_password_strike_through = 2131886384;
    public static final int permission_after_deny_text_mic = 2131886385;
    public static final int permission_explanation_text_mic = 2131886386;
    public static final int permission_text_bluetooth_connect = 2131886387;
    public static final int permission_text_camera = 2131886388;
    public static final int permission_text_mic = 2131886389;
    public static final int permission_text_notifications = 2131886390;
    public static final int permission_text_share = 2131886391;
    /**
     * After permission_text_share at 2131886391, search_menu_title jumps to 2131886400.
     * search_menu_title through status_bar_notification_info_overflow then run unbroken to
     * 2131886403.
     */
    public static final int search_menu_title = 2131886400;
    public static final int settings = 2131886401;
    public static final int show = 2131886402;
    public static final int status_bar_notification_info_overflow = 2131886403;
    public static final int user_support_popup_message = 2131886405;
    /**
     * 2131886408 is the largest value in the class. Every value in the class therefore lies
     * between 2131886085 and 2131886408.
     */
    public static final int yes = 2131886408;

    // Assigned here rather than inline, so these are not compile-time constants.
    static {
        // Each assignment runs once, when the class is initialized. The values keep the ascending
        // order of the field names and slot between felis_legacy_signature_magic_user_support at
        // 2131886231 and felis_restore_id_prefix at 2131886243.
        felis_navigation_confirmation_dialog_url = 2131886232;
        felis_navigation_game_wall_url = 2131886233;
        felis_navigation_jw_cinema_url = 2131886234;
        felis_navigation_jw_videogallery_player_url = 2131886235;
        felis_navigation_jw_videogallery_playlist_url = 2131886236;
        felis_navigation_jw_videogallery_showcase_url = 2131886237;
        felis_navigation_testing_tools_url = 2131886238;
        felis_navigation_user_support_dialog_url = 2131886239;
        // felis_navigation_user_support_dialog_url takes 2131886239 and this field takes
        // 2131886241. No field in the class holds 2131886240.
        felis_navigation_web_view_url = 2131886241;
        felis_navigation_web_view_videogallery_url = 2131886242;
    }
}
