/*
 * Holds 218 int constants with no methods, their names in alphabetical order and their values
 * rising strictly from 0x7f120005 to 0x7f120148, so name order and value order stay in step. Each
 * literal is below 0x80000000, so every value is a positive int and fits without a long suffix.
 * Each field is a static final int set from a literal, so javac inlines its value into every class
 * that reads it, and callers compiled against an old value keep that value until they are
 * recompiled.
 */
package app.resources2;

/**
 * Being final with only static fields, the class cannot be extended, and its constants are read as
 * StringResources.name without an instance. Each is a constant variable, so it may serve as a
 * switch case label; since no two values match, any set of these names can share one switch
 * without a duplicate-label error.
 */
public final class StringResources {
    /**
     * The abc_ names take 27 consecutive values, 0x7f120005 through 0x7f12001f, since 0x1f − 0x05
     * + 1 = 27. Every value between two neighbours is already taken, so a new entry placed inside
     * this run cannot get a free number while keeping the ascending order.
     */
    public static final int abc_action_bar_home_description = 0x7f120005;
    public static final int abc_action_bar_up_description = 0x7f120006;
    public static final int abc_action_menu_overflow_description = 0x7f120007;
    public static final int abc_action_mode_done = 0x7f120008;
    public static final int abc_activity_chooser_view_see_all = 0x7f120009;
    public static final int abc_activitychooserview_choose_application = 0x7f12000a;
    public static final int abc_capital_off = 0x7f12000b;
    public static final int abc_capital_on = 0x7f12000c;
    public static final int abc_menu_alt_shortcut_label = 0x7f12000d;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f12000e;
    public static final int abc_menu_delete_shortcut_label = 0x7f12000f;
    public static final int abc_menu_enter_shortcut_label = 0x7f120010;
    public static final int abc_menu_function_shortcut_label = 0x7f120011;
    public static final int abc_menu_meta_shortcut_label = 0x7f120012;
    public static final int abc_menu_shift_shortcut_label = 0x7f120013;
    public static final int abc_menu_space_shortcut_label = 0x7f120014;
    public static final int abc_menu_sym_shortcut_label = 0x7f120015;
    public static final int abc_prepend_shortcut_label = 0x7f120016;
    public static final int abc_search_hint = 0x7f120017;
    public static final int abc_searchview_description_clear = 0x7f120018;
    public static final int abc_searchview_description_query = 0x7f120019;
    public static final int abc_searchview_description_search = 0x7f12001a;
    public static final int abc_searchview_description_submit = 0x7f12001b;
    public static final int abc_searchview_description_voice = 0x7f12001c;
    public static final int abc_shareactionprovider_share_with = 0x7f12001d;
    public static final int abc_shareactionprovider_share_with_application = 0x7f12001e;
    public static final int abc_toolbar_collapse_description = 0x7f12001f;
    public static final int account_not_whitelisted = 0x7f120020;
    public static final int androidx_startup = 0x7f120021;
    /**
     * The values jump from 0x7f120021 to 0x7f120024, leaving 0x7f120022 and 0x7f120023 undeclared.
     * This is the first of 14 gaps that together leave 106 of the 324 values in the class's range
     * without a name.
     */
    public static final int appbar_scrolling_view_behavior = 0x7f120024;
    public static final int bottom_sheet_behavior = 0x7f120025;
    public static final int bottomsheet_action_expand_halfway = 0x7f120026;
    public static final int cancel = 0x7f120027;
    public static final int character_counter_content_description = 0x7f120028;
    public static final int character_counter_overflowed_content_description = 0x7f120029;
    public static final int character_counter_pattern = 0x7f12002a;
    public static final int chip_text = 0x7f12002b;
    public static final int clear_text_end_icon_content_description = 0x7f12002c;
    /**
     * The values jump from 0x7f12002c to 0x7f120041, skipping 0x7f12002d through 0x7f120040. That
     * is 0x40 − 0x2d + 1 = 20 values, the second-largest gap here.
     */
    public static final int dont_allow = 0x7f120041;
    public static final int dont_ask_again = 0x7f120042;
    public static final int error_icon_content_description = 0x7f120043;
    /**
     * The largest jump: going from 0x7f120043 to 0x7f12007b leaves 0x7f120044 through 0x7f12007a
     * undeclared, which is 0x7a − 0x44 + 1 = 55 values. Over half of the 106 undeclared values sit
     * in this one gap.
     */
    public static final int exposed_dropdown_menu_content_description = 0x7f12007b;
    public static final int external_permission_explanation_button_positive = 0x7f12007c;
    public static final int external_permission_explanation_description = 0x7f12007d;
    public static final int external_permission_explanation_read_phone_state = 0x7f12007e;
    public static final int external_permission_explanation_title = 0x7f12007f;
    public static final int external_permission_explanation_write_external_storage = 0x7f120080;
    public static final int fab_transformation_scrim_behavior = 0x7f120081;
    public static final int fab_transformation_sheet_behavior = 0x7f120082;
    /**
     * Only 0x7f120083 is skipped after fab_transformation_sheet_behavior. The felis_ names start
     * here, and the first six fill 0x7f120084 through 0x7f120089 without a break.
     */
    public static final int felis_app_build_flavor = 0x7f120084;
    public static final int felis_app_build_type = 0x7f120085;
    public static final int felis_app_name_compact = 0x7f120086;
    public static final int felis_app_store_group = 0x7f120087;
    public static final int felis_appsflyer_channel = 0x7f120088;
    public static final int felis_config_rest_id = 0x7f120089;
    /**
     * The values skip 0x7f12008a to 0x7f12008c, three in all. Then 19 entries run without a break
     * from 0x7f12008d to 0x7f12009f, since 0x9f − 0x8d + 1 = 19.
     */
    public static final int felis_legacy_signature_magic_event = 0x7f12008d;
    public static final int felis_legacy_signature_magic_exception = 0x7f12008e;
    public static final int felis_legacy_signature_magic_heartbeat = 0x7f12008f;
    public static final int felis_legacy_signature_magic_iap = 0x7f120090;
    public static final int felis_legacy_signature_magic_jw_video_gallery = 0x7f120091;
    public static final int felis_legacy_signature_magic_legacy_adjuster = 0x7f120092;
    public static final int felis_legacy_signature_magic_logs = 0x7f120093;
    public static final int felis_legacy_signature_magic_player_id = 0x7f120094;
    public static final int felis_legacy_signature_magic_push_notification = 0x7f120095;
    public static final int felis_legacy_signature_magic_remote_config = 0x7f120096;
    public static final int felis_legacy_signature_magic_user_support = 0x7f120097;
    public static final int felis_navigation_confirmation_dialog_url = 0x7f120098;
    public static final int felis_navigation_game_wall_url = 0x7f120099;
    public static final int felis_navigation_jw_cinema_url = 0x7f12009a;
    public static final int felis_navigation_jw_videogallery_player_url = 0x7f12009b;
    public static final int felis_navigation_jw_videogallery_playlist_url = 0x7f12009c;
    public static final int felis_navigation_jw_videogallery_showcase_url = 0x7f12009d;
    public static final int felis_navigation_testing_tools_url = 0x7f12009e;
    public static final int felis_navigation_user_support_dialog_url = 0x7f12009f;
    /**
     * Only 0x7f1200a0 is skipped here, so the felis_navigation_ names fall into two runs,
     * 0x7f120098 to 0x7f12009f and 0x7f1200a1 to 0x7f1200a2, rather than one.
     */
    public static final int felis_navigation_web_view_url = 0x7f1200a1;
    public static final int felis_navigation_web_view_videogallery_url = 0x7f1200a2;
    public static final int felis_restore_id_prefix = 0x7f1200a3;
    public static final int felis_restore_id_second_prefix = 0x7f1200a4;
    public static final int felis_signature_magic = 0x7f1200a5;
    /**
     * After 0x7f1200a6 is skipped, all fls_ names sit in one run of consecutive values from
     * 0x7f1200a7 through 0x7f1200d7. That run holds 0xd7 − 0xa7 + 1 = 0x31 = 49 values, matching
     * its 49 names.
     */
    public static final int fls_aas_cancel = 0x7f1200a7;
    public static final int fls_aas_cant_play = 0x7f1200a8;
    public static final int fls_aas_citizen_id_invalid = 0x7f1200a9;
    public static final int fls_aas_citizen_id_required = 0x7f1200aa;
    public static final int fls_aas_connection_issue = 0x7f1200ab;
    public static final int fls_aas_name_required = 0x7f1200ac;
    public static final int fls_aas_ok = 0x7f1200ad;
    public static final int fls_aas_playing_disabled = 0x7f1200ae;
    public static final int fls_aas_purchase_message_iap = 0x7f1200af;
    public static final int fls_aas_purchase_message_limit = 0x7f1200b0;
    public static final int fls_aas_purchase_title = 0x7f1200b1;
    public static final int fls_aas_signin_name_placeholder = 0x7f1200b2;
    public static final int fls_aas_verification_failed = 0x7f1200b3;
    public static final int fls_aas_verification_limit = 0x7f1200b4;
    /**
     * The fls_ass_ entries sort after the fls_aas_ ones by name and take the next four values,
     * 0x7f1200b5 to 0x7f1200b8, so value order still follows name order.
     */
    public static final int fls_ass_login = 0x7f1200b5;
    public static final int fls_ass_signin_citizen_placeholder = 0x7f1200b6;
    public static final int fls_ass_signin_message = 0x7f1200b7;
    public static final int fls_ass_signin_title = 0x7f1200b8;
    public static final int fls_authentication_des = 0x7f1200b9;
    public static final int fls_authentication_error_cancel = 0x7f1200ba;
    public static final int fls_authentication_error_child_mode = 0x7f1200bb;
    public static final int fls_authentication_error_init_fail = 0x7f1200bc;
    public static final int fls_authentication_error_network = 0x7f1200bd;
    public static final int fls_authentication_error_time_out = 0x7f1200be;
    public static final int fls_authentication_error_unknown = 0x7f1200bf;
    public static final int fls_authentication_init_error_child_mode = 0x7f1200c0;
    public static final int fls_authentication_init_error_default = 0x7f1200c1;
    public static final int fls_authentication_init_error_miss_plugin = 0x7f1200c2;
    public static final int fls_authentication_init_error_network = 0x7f1200c3;
    public static final int fls_authentication_init_error_old_os = 0x7f1200c4;
    public static final int fls_authentication_init_error_old_plugin = 0x7f1200c5;
    public static final int fls_authentication_init_error_store_privacy = 0x7f1200c6;
    public static final int fls_authentication_init_title = 0x7f1200c7;
    public static final int fls_authentication_retry_btn = 0x7f1200c8;
    public static final int fls_authentication_title = 0x7f1200c9;
    public static final int fls_er_app_crashed_mail_body = 0x7f1200ca;
    public static final int fls_er_app_crashed_toast_text = 0x7f1200cb;
    public static final int fls_er_discard = 0x7f1200cc;
    public static final int fls_er_send_logs = 0x7f1200cd;
    public static final int fls_er_send_logs_bucket = 0x7f1200ce;
    public static final int fls_er_send_logs_failure = 0x7f1200cf;
    public static final int fls_er_send_logs_info = 0x7f1200d0;
    public static final int fls_er_send_logs_mail = 0x7f1200d1;
    public static final int fls_er_send_logs_success = 0x7f1200d2;
    public static final int fls_screen_recorder_notification_channel_name = 0x7f1200d3;
    public static final int fls_screen_recorder_notification_content_completed = 0x7f1200d4;
    public static final int fls_screen_recorder_notification_content_in_progress = 0x7f1200d5;
    public static final int fls_screen_recorder_notification_title = 0x7f1200d6;
    public static final int fls_screen_recorder_notification_title_completed = 0x7f1200d7;
    /**
     * The values skip 0x7f1200d8 through 0x7f1200de, seven in all. The gw_ names and the two names
     * after them then fill 0x7f1200df to 0x7f1200e6, eight names on eight values.
     */
    public static final int gw_ad = 0x7f1200df;
    public static final int gw_ad_title = 0x7f1200e0;
    public static final int gw_header_title = 0x7f1200e1;
    public static final int gw_reward_free = 0x7f1200e2;
    public static final int gw_video_gallery_tile = 0x7f1200e3;
    public static final int gw_video_unit_install = 0x7f1200e4;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f1200e5;
    public static final int icon_content_description = 0x7f1200e6;
    /**
     * After 0x7f1200e7 to 0x7f1200e9 are skipped, the longest unbroken run in the class begins. It
     * holds 62 names on consecutive values up to 0x7f120127, since 0x127 − 0xea + 1 = 295 − 234 +
     * 1 = 62.
     */
    public static final int item_view_role_description = 0x7f1200ea;
    public static final int loading_screen_iap_warning = 0x7f1200eb;
    public static final int material_clock_display_divider = 0x7f1200ec;
    public static final int material_clock_toggle_content_description = 0x7f1200ed;
    public static final int material_hour_selection = 0x7f1200ee;
    public static final int material_hour_suffix = 0x7f1200ef;
    public static final int material_minute_selection = 0x7f1200f0;
    public static final int material_minute_suffix = 0x7f1200f1;
    public static final int material_motion_easing_accelerated = 0x7f1200f2;
    public static final int material_motion_easing_decelerated = 0x7f1200f3;
    public static final int material_motion_easing_emphasized = 0x7f1200f4;
    public static final int material_motion_easing_linear = 0x7f1200f5;
    public static final int material_motion_easing_standard = 0x7f1200f6;
    public static final int material_slider_range_end = 0x7f1200f7;
    public static final int material_slider_range_start = 0x7f1200f8;
    public static final int material_timepicker_am = 0x7f1200f9;
    public static final int material_timepicker_clock_mode_description = 0x7f1200fa;
    public static final int material_timepicker_hour = 0x7f1200fb;
    public static final int material_timepicker_minute = 0x7f1200fc;
    public static final int material_timepicker_pm = 0x7f1200fd;
    public static final int material_timepicker_select_time = 0x7f1200fe;
    public static final int material_timepicker_text_input_mode_description = 0x7f1200ff;
    /**
     * The mtrl_ names fill 0x7f120100 to 0x7f120122 without a break, 35 values for 35 names. The
     * run crosses from 0x7f1200ff to 0x7f120100 with no change in step.
     */
    public static final int mtrl_badge_numberless_content_description = 0x7f120100;
    public static final int mtrl_chip_close_icon_content_description = 0x7f120101;
    public static final int mtrl_exceed_max_badge_number_content_description = 0x7f120102;
    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f120103;
    public static final int mtrl_picker_a11y_next_month = 0x7f120104;
    public static final int mtrl_picker_a11y_prev_month = 0x7f120105;
    public static final int mtrl_picker_announce_current_selection = 0x7f120106;
    public static final int mtrl_picker_cancel = 0x7f120107;
    public static final int mtrl_picker_confirm = 0x7f120108;
    public static final int mtrl_picker_date_header_selected = 0x7f120109;
    public static final int mtrl_picker_date_header_title = 0x7f12010a;
    public static final int mtrl_picker_date_header_unselected = 0x7f12010b;
    public static final int mtrl_picker_day_of_week_column_header = 0x7f12010c;
    public static final int mtrl_picker_invalid_format = 0x7f12010d;
    public static final int mtrl_picker_invalid_format_example = 0x7f12010e;
    public static final int mtrl_picker_invalid_format_use = 0x7f12010f;
    public static final int mtrl_picker_invalid_range = 0x7f120110;
    public static final int mtrl_picker_navigate_to_year_description = 0x7f120111;
    public static final int mtrl_picker_out_of_range = 0x7f120112;
    public static final int mtrl_picker_range_header_only_end_selected = 0x7f120113;
    public static final int mtrl_picker_range_header_only_start_selected = 0x7f120114;
    public static final int mtrl_picker_range_header_selected = 0x7f120115;
    public static final int mtrl_picker_range_header_title = 0x7f120116;
    public static final int mtrl_picker_range_header_unselected = 0x7f120117;
    public static final int mtrl_picker_save = 0x7f120118;
    public static final int mtrl_picker_text_input_date_hint = 0x7f120119;
    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f12011a;
    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f12011b;
    public static final int mtrl_picker_text_input_day_abbr = 0x7f12011c;
    public static final int mtrl_picker_text_input_month_abbr = 0x7f12011d;
    public static final int mtrl_picker_text_input_year_abbr = 0x7f12011e;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f12011f;
    public static final int mtrl_picker_toggle_to_day_selection = 0x7f120120;
    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f120121;
    public static final int mtrl_picker_toggle_to_year_selection = 0x7f120122;
    public static final int nav_app_bar_navigate_up_description = 0x7f120123;
    public static final int nav_app_bar_open_drawer_description = 0x7f120124;
    public static final int next_up = 0x7f120125;
    public static final int no = 0x7f120126;
    public static final int no_internet_connection = 0x7f120127;
    /**
     * 0x7f120128 is skipped before o7feliscore_app_language and 0x7f12012b after ok, so these two
     * names sit between single-value gaps.
     */
    public static final int o7feliscore_app_language = 0x7f120129;
    public static final int ok = 0x7f12012a;
    /**
     * From here twelve names take 0x7f12012c through 0x7f120137 in order, since 0x137 − 0x12c + 1
     * = 12. The permission_ group closes that run.
     */
    public static final int password_toggle_content_description = 0x7f12012c;
    public static final int path_password_eye = 0x7f12012d;
    public static final int path_password_eye_mask_strike_through = 0x7f12012e;
    public static final int path_password_eye_mask_visible = 0x7f12012f;
    public static final int path_password_strike_through = 0x7f120130;
    public static final int permission_after_deny_text_mic = 0x7f120131;
    public static final int permission_explanation_text_mic = 0x7f120132;
    public static final int permission_text_bluetooth_connect = 0x7f120133;
    public static final int permission_text_camera = 0x7f120134;
    public static final int permission_text_mic = 0x7f120135;
    public static final int permission_text_notifications = 0x7f120136;
    public static final int permission_text_share = 0x7f120137;
    /**
     * Eight values, 0x7f120138 through 0x7f12013f, are skipped before search_menu_title. The four
     * names from here take 0x7f120140 to 0x7f120143.
     */
    public static final int search_menu_title = 0x7f120140;
    public static final int settings = 0x7f120141;
    public static final int show = 0x7f120142;
    public static final int status_bar_notification_info_overflow = 0x7f120143;
    /**
     * 0x7f120144 is skipped here, and 0x7f120146 and 0x7f120147 before yes, the last entry.
     * Summing every gap gives 2 + 20 + 55 + 1 + 3 + 1 + 1 + 7 + 3 + 1 + 1 + 8 + 1 + 2 = 106.
     * Together with the 218 declared names, that covers all 0x148 − 0x005 + 1 = 324 values in the
     * range.
     */
    public static final int user_support_popup_message = 0x7f120145;
    public static final int yes = 0x7f120148;
}
