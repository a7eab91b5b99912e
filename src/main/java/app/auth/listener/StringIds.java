/*
 * Holds a flat table of named int constants with no methods and no mutable state. Most fields are
 * compile-time constants, so javac copies their values into every class that reads them. The
 * seventeen fls_authentication fields are blank finals filled in by the static block at the end,
 * so reads of those go through this class and trigger its initialization. Values are distinct and
 * rise in declaration order, with gaps where no field is declared. The static block's values fill
 * the run between fls_ass_signin_title and fls_er_app_crashed_mail_body.
 */
package app.auth.listener;

/**
 * The class is final, so it cannot be subclassed, and every member is static, so callers refer to
 * fields as StringIds.name without creating an instance.
 */
public final class StringIds {
  /**
   * An initializer that is a constant expression makes this a compile-time constant, so a class
   * compiled against it keeps the literal 2131886085 in its own code. Changing the value here only
   * reaches such callers after they are recompiled too.
   */
  public static final int abc_action_bar_home_description=2131886085;
  public static final int abc_action_bar_up_description=2131886086;
  public static final int abc_action_menu_overflow_description=2131886087;
  public static final int abc_action_mode_done=2131886088;
  public static final int abc_activity_chooser_view_see_all=2131886089;
  public static final int abc_activitychooserview_choose_application=2131886090;
  public static final int abc_capital_off=2131886091;
  public static final int abc_capital_on=2131886092;
  public static final int abc_menu_alt_shortcut_label=2131886093;
  public static final int abc_menu_ctrl_shortcut_label=2131886094;
  public static final int abc_menu_delete_shortcut_label=2131886095;
  public static final int abc_menu_enter_shortcut_label=2131886096;
  public static final int abc_menu_function_shortcut_label=2131886097;
  public static final int abc_menu_meta_shortcut_label=2131886098;
  public static final int abc_menu_shift_shortcut_label=2131886099;
  public static final int abc_menu_space_shortcut_label=2131886100;
  public static final int abc_menu_sym_shortcut_label=2131886101;
  public static final int abc_prepend_shortcut_label=2131886102;
  public static final int abc_search_hint=2131886103;
  public static final int abc_searchview_description_clear=2131886104;
  public static final int abc_searchview_description_query=2131886105;
  public static final int abc_searchview_description_search=2131886106;
  public static final int abc_searchview_description_submit=2131886107;
  public static final int abc_searchview_description_voice=2131886108;
  public static final int abc_shareactionprovider_share_with=2131886109;
  public static final int abc_shareactionprovider_share_with_application=2131886110;
  public static final int abc_toolbar_collapse_description=2131886111;
  /**
   * Values step by one per field here, for example from abc_toolbar_collapse_description at
   * 2131886111 to this field at 2131886112. A gap follows between androidx_startup at 2131886113
   * and appbar_scrolling_view_behavior at 2131886116, where 2131886114 and 2131886115 have no
   * field in this class.
   */
  public static final int account_not_whitelisted=2131886112;
  public static final int androidx_startup=2131886113;
  public static final int appbar_scrolling_view_behavior=2131886116;
  public static final int bottom_sheet_behavior=2131886117;
  public static final int bottomsheet_action_expand_halfway=2131886118;
  public static final int cancel=2131886119;
  public static final int character_counter_content_description=2131886120;
  public static final int character_counter_overflowed_content_description=2131886121;
  public static final int character_counter_pattern=2131886122;
  public static final int chip_text=2131886123;
  public static final int clear_text_end_icon_content_description=2131886124;
  /**
   * A field's value cannot be derived from its position. abc_action_bar_home_description is first
   * at 2131886085, so the 39th field would be 2131886123 if there were no gaps, but dont_allow is
   * 2131886145.
   */
  public static final int dont_allow=2131886145;
  public static final int dont_ask_again=2131886146;
  public static final int error_icon_content_description=2131886147;
  public static final int exposed_dropdown_menu_content_description=2131886203;
  public static final int external_permission_explanation_button_positive=2131886204;
  public static final int external_permission_explanation_description=2131886205;
  public static final int external_permission_explanation_read_phone_state=2131886206;
  public static final int external_permission_explanation_title=2131886207;
  public static final int external_permission_explanation_write_external_storage=2131886208;
  public static final int fab_transformation_scrim_behavior=2131886209;
  public static final int fab_transformation_sheet_behavior=2131886210;
  /**
   * These fields are constant expressions like those above, so they may appear as case labels in a
   * switch on an int. The fls_authentication fields further down cannot.
   */
  public static final int felis_app_build_flavor=2131886212;
  public static final int felis_app_build_type=2131886213;
  public static final int felis_app_name_compact=2131886214;
  public static final int felis_app_store_group=2131886215;
  public static final int felis_appsflyer_channel=2131886216;
  public static final int felis_config_rest_id=2131886217;
  /**
   * The class does no lookup or conversion of its own, so each field here is only an int value.
   * Any meaning comes from the code that reads it.
   */
  public static final int felis_legacy_signature_magic_event=2131886221;
  public static final int felis_legacy_signature_magic_exception=2131886222;
  public static final int felis_legacy_signature_magic_heartbeat=2131886223;
  public static final int felis_legacy_signature_magic_iap=2131886224;
  public static final int felis_legacy_signature_magic_jw_video_gallery=2131886225;
  public static final int felis_legacy_signature_magic_legacy_adjuster=2131886226;
  public static final int felis_legacy_signature_magic_logs=2131886227;
  public static final int felis_legacy_signature_magic_player_id=2131886228;
  public static final int felis_legacy_signature_magic_push_notification=2131886229;
  public static final int felis_legacy_signature_magic_remote_config=2131886230;
  public static final int felis_legacy_signature_magic_user_support=2131886231;
  /**
   * Values run contiguously from 2131886232 here to 2131886239, then skip 2131886240 before
   * felis_navigation_web_view_url.
   */
  public static final int felis_navigation_confirmation_dialog_url=2131886232;
  public static final int felis_navigation_game_wall_url=2131886233;
  public static final int felis_navigation_jw_cinema_url=2131886234;
  public static final int felis_navigation_jw_videogallery_player_url=2131886235;
  public static final int felis_navigation_jw_videogallery_playlist_url=2131886236;
  public static final int felis_navigation_jw_videogallery_showcase_url=2131886237;
  public static final int felis_navigation_testing_tools_url=2131886238;
  public static final int felis_navigation_user_support_dialog_url=2131886239;
  public static final int felis_navigation_web_view_url=2131886241;
  public static final int felis_navigation_web_view_videogallery_url=2131886242;
  public static final int felis_restore_id_prefix=2131886243;
  public static final int felis_restore_id_second_prefix=2131886244;
  public static final int felis_signature_magic=2131886245;
  /**
   * 2131886246 is skipped between felis_signature_magic at 2131886245 and this field.
   */
  public static final int fls_aas_cancel=2131886247;
  public static final int fls_aas_cant_play=2131886248;
  public static final int fls_aas_citizen_id_invalid=2131886249;
  public static final int fls_aas_citizen_id_required=2131886250;
  public static final int fls_aas_connection_issue=2131886251;
  public static final int fls_aas_name_required=2131886252;
  public static final int fls_aas_ok=2131886253;
  public static final int fls_aas_playing_disabled=2131886254;
  public static final int fls_aas_purchase_message_iap=2131886255;
  public static final int fls_aas_purchase_message_limit=2131886256;
  public static final int fls_aas_purchase_title=2131886257;
  public static final int fls_aas_signin_name_placeholder=2131886258;
  public static final int fls_aas_verification_failed=2131886259;
  public static final int fls_aas_verification_limit=2131886260;
  /**
   * The prefix changes from fls_aas to fls_ass here while the values keep rising by one, from
   * 2131886260 to 2131886261. Callers must match each spelling exactly as declared.
   */
  public static final int fls_ass_login=2131886261;
  public static final int fls_ass_signin_citizen_placeholder=2131886262;
  public static final int fls_ass_signin_message=2131886263;
  public static final int fls_ass_signin_title=2131886264;

  /**
   * A blank final with no initializer. Java requires the static block below to assign it exactly
   * once, or compilation fails. Before that assignment it reads as 0, which only code running
   * during this class's own initialization could observe.
   */
  public static final int fls_authentication_des;

  /**
   * This is not a constant expression, so a reading class fetches the value from this class at run
   * time. Changing its number in the static block therefore takes effect without recompiling
   * callers, unlike the fields initialized inline above.
   */
  public static final int fls_authentication_error_cancel;

  /**
   * Without a constant initializer this field cannot serve as a switch case label or as part of
   * another constant expression.
   */
  public static final int fls_authentication_error_child_mode;

  public static final int fls_authentication_error_init_fail;

  /**
   * Assigned 2131886269 in the static block, one above fls_authentication_error_init_fail,
   * matching declaration order.
   */
  public static final int fls_authentication_error_network;

  public static final int fls_authentication_error_time_out;

  public static final int fls_authentication_error_unknown;

  /**
   * The init_error fields starting here receive 2131886272 through 2131886278 in the static block,
   * in the same order as they are declared.
   */
  public static final int fls_authentication_init_error_child_mode;

  public static final int fls_authentication_init_error_default;

  public static final int fls_authentication_init_error_miss_plugin;

  public static final int fls_authentication_init_error_network;

  public static final int fls_authentication_init_error_old_os;

  public static final int fls_authentication_init_error_old_plugin;

  public static final int fls_authentication_init_error_store_privacy;

  /**
   * Assigned 2131886279, one above fls_authentication_init_error_store_privacy declared just
   * before it.
   */
  public static final int fls_authentication_init_title;

  public static final int fls_authentication_retry_btn;

  /**
   * This is the last blank final and the static block gives it 2131886281.
   * fls_er_app_crashed_mail_body at 2131886282 then continues the sequence with no gap.
   */
  public static final int fls_authentication_title;
  /**
   * From here on fields are again initialized inline as compile-time constants, with values
   * resuming at 2131886282.
   */
  public static final int fls_er_app_crashed_mail_body=2131886282;
  public static final int fls_er_app_crashed_toast_text=2131886283;
  public static final int fls_er_discard=2131886284;
  public static final int fls_er_send_logs=2131886285;
  public static final int fls_er_send_logs_bucket=2131886286;
  public static final int fls_er_send_logs_failure=2131886287;
  public static final int fls_er_send_logs_info=2131886288;
  public static final int fls_er_send_logs_mail=2131886289;
  public static final int fls_er_send_logs_success=2131886290;
  public static final int fls_screen_recorder_notification_channel_name=2131886291;
  public static final int fls_screen_recorder_notification_content_completed=2131886292;
  public static final int fls_screen_recorder_notification_content_in_progress=2131886293;
  public static final int fls_screen_recorder_notification_title=2131886294;
  public static final int fls_screen_recorder_notification_title_completed=2131886295;
  /**
   * The jump from 2131886295 to 2131886303 leaves seven values, 2131886296 through 2131886302,
   * with no field.
   */
  public static final int gw_ad=2131886303;
  public static final int gw_ad_title=2131886304;
  public static final int gw_header_title=2131886305;
  public static final int gw_reward_free=2131886306;
  public static final int gw_video_gallery_tile=2131886307;
  public static final int gw_video_unit_install=2131886308;
  public static final int hide_bottom_view_on_scroll_behavior=2131886309;
  public static final int icon_content_description=2131886310;
  /**
   * Three values, 2131886311 through 2131886313, are skipped before this field.
   */
  public static final int item_view_role_description=2131886314;
  public static final int loading_screen_iap_warning=2131886315;
  public static final int material_clock_display_divider=2131886316;
  public static final int material_clock_toggle_content_description=2131886317;
  public static final int material_hour_selection=2131886318;
  public static final int material_hour_suffix=2131886319;
  public static final int material_minute_selection=2131886320;
  public static final int material_minute_suffix=2131886321;
  public static final int material_motion_easing_accelerated=2131886322;
  public static final int material_motion_easing_decelerated=2131886323;
  public static final int material_motion_easing_emphasized=2131886324;
  public static final int material_motion_easing_linear=2131886325;
  public static final int material_motion_easing_standard=2131886326;
  public static final int material_slider_range_end=2131886327;
  public static final int material_slider_range_start=2131886328;
  public static final int material_timepicker_am=2131886329;
  public static final int material_timepicker_clock_mode_description=2131886330;
  public static final int material_timepicker_hour=2131886331;
  public static final int material_timepicker_minute=2131886332;
  public static final int material_timepicker_pm=2131886333;
  public static final int material_timepicker_select_time=2131886334;
  public static final int material_timepicker_text_input_mode_description=2131886335;
  /**
   * Part of an unbroken run from item_view_role_description at 2131886314 through
   * no_internet_connection at 2131886375, one value per field.
   */
  public static final int mtrl_badge_numberless_content_description=2131886336;
  public static final int mtrl_chip_close_icon_content_description=2131886337;
  public static final int mtrl_exceed_max_badge_number_content_description=2131886338;
  public static final int mtrl_exceed_max_badge_number_suffix=2131886339;
  public static final int mtrl_picker_a11y_next_month=2131886340;
  public static final int mtrl_picker_a11y_prev_month=2131886341;
  public static final int mtrl_picker_announce_current_selection=2131886342;
  public static final int mtrl_picker_cancel=2131886343;
  public static final int mtrl_picker_confirm=2131886344;
  public static final int mtrl_picker_date_header_selected=2131886345;
  public static final int mtrl_picker_date_header_title=2131886346;
  public static final int mtrl_picker_date_header_unselected=2131886347;
  public static final int mtrl_picker_day_of_week_column_header=2131886348;
  public static final int mtrl_picker_invalid_format=2131886349;
  public static final int mtrl_picker_invalid_format_example=2131886350;
  public static final int mtrl_picker_invalid_format_use=2131886351;
  public static final int mtrl_picker_invalid_range=2131886352;
  public static final int mtrl_picker_navigate_to_year_description=2131886353;
  public static final int mtrl_picker_out_of_range=2131886354;
  public static final int mtrl_picker_range_header_only_end_selected=2131886355;
  public static final int mtrl_picker_range_header_only_start_selected=2131886356;
  public static final int mtrl_picker_range_header_selected=2131886357;
  public static final int mtrl_picker_range_header_title=2131886358;
  public static final int mtrl_picker_range_header_unselected=2131886359;
  public static final int mtrl_picker_save=2131886360;
  public static final int mtrl_picker_text_input_date_hint=2131886361;
  public static final int mtrl_picker_text_input_date_range_end_hint=2131886362;
  public static final int mtrl_picker_text_input_date_range_start_hint=2131886363;
  public static final int mtrl_picker_text_input_day_abbr=2131886364;
  public static final int mtrl_picker_text_input_month_abbr=2131886365;
  public static final int mtrl_picker_text_input_year_abbr=2131886366;
  public static final int mtrl_picker_toggle_to_calendar_input_mode=2131886367;
  public static final int mtrl_picker_toggle_to_day_selection=2131886368;
  public static final int mtrl_picker_toggle_to_text_input_mode=2131886369;
  public static final int mtrl_picker_toggle_to_year_selection=2131886370;
  public static final int nav_app_bar_navigate_up_description=2131886371;
  public static final int nav_app_bar_open_drawer_description=2131886372;
  public static final int next_up=2131886373;
  public static final int no=2131886374;
  public static final int no_internet_connection=2131886375;
  /**
   * 2131886376 is skipped before this field, and 2131886379 is skipped between ok and
   * password_toggle_content_description.
   */
  public static final int o7feliscore_app_language=2131886377;
  public static final int ok=2131886378;
  public static final int password_toggle_content_description=2131886380;
  public static final int path_password_eye=2131886381;
  public static final int path_password_eye_mask_strike_through=2131886382;
  public static final int path_password_eye_mask_visible=2131886383;
  public static final int path_password_strike_through=2131886384;
  public static final int permission_after_deny_text_mic=2131886385;
  public static final int permission_explanation_text_mic=2131886386;
  public static final int permission_text_bluetooth_connect=2131886387;
  public static final int permission_text_camera=2131886388;
  public static final int permission_text_mic=2131886389;
  public static final int permission_text_notifications=2131886390;
  public static final int permission_text_share=2131886391;
  /**
   * The jump from 2131886391 to 2131886400 leaves eight values, 2131886392 through 2131886399,
   * with no field.
   */
  public static final int search_menu_title=2131886400;
  public static final int settings=2131886401;
  public static final int show=2131886402;
  public static final int status_bar_notification_info_overflow=2131886403;
  /**
   * 2131886404 is skipped before this field, and 2131886406 and 2131886407 before yes.
   */
  public static final int user_support_popup_message=2131886405;
  /**
   * This is the largest value in the class, 2131886408. With the smallest at 2131886085, the
   * values span 324 numbers, more than there are fields, because of the gaps.
   */
  public static final int yes=2131886408;

  // Assigned at class initialization, so these are not compile-time constants.
  static {
    // Runs once, on first active use of the class, such as a read of one of these blank finals.
    // Assignments follow declaration order, each one above the previous, covering 2131886265
    // through 2131886281.
    fls_authentication_des=2131886265;
    fls_authentication_error_cancel=2131886266;
    fls_authentication_error_child_mode=2131886267;
    fls_authentication_error_init_fail=2131886268;
    fls_authentication_error_network=2131886269;
    fls_authentication_error_time_out=2131886270;
    fls_authentication_error_unknown=2131886271;
    fls_authentication_init_error_child_mode=2131886272;
    fls_authentication_init_error_default=2131886273;
    fls_authentication_init_error_miss_plugin=2131886274;
    fls_authentication_init_error_network=2131886275;
    fls_authentication_init_error_old_os=2131886276;
    fls_authentication_init_error_old_plugin=2131886277;
    fls_authentication_init_error_store_privacy=2131886278;
    fls_authentication_init_title=2131886279;
    fls_authentication_retry_btn=2131886280;
    // Each of the seventeen blank finals needs exactly one assignment in this block. A new blank
    // final declared above without a line here, or a second assignment to an existing one, is
    // rejected by the compiler.
    fls_authentication_title=2131886281;
  }
}
