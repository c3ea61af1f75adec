/*
 * Maps layout names to int resource IDs in the standard 0xPPTTEEEE form. Every value here has
 * package byte 0x7f and type byte 0x0c. The low 16 bits count up from 0x0000 to 0x00be in strict
 * ASCII order of the field names, which gives 191 entries. Callers hand these IDs to Android calls
 * that inflate a layout, such as LayoutInflater.inflate or Activity.setContentView, and those
 * calls resolve the ID against the app's packaged resource table. There are no methods and no
 * mutable state, and each field is a static final int constant, so the compiler copies its value
 * into every class that reads it.
 */
package com.prilaren.recordit;

/**
 * Final and made only of static fields, so it serves purely as a namespace; the $ in its name
 * matches the binary name a nested class layout inside R would have, so references written as
 * R.layout.name resolve to these fields.
 */
public final class R$layout {
  /**
   * Entry index 0x0000. Names beginning with an underscore sort before any lowercase name because
   * '_' (0x5F) precedes 'a' (0x61) in ASCII, so this group takes indices 0x0000 through 0x000d.
   */
  public static final int _xpopup_adapter_text = 0x7f0c0000;

  public static final int _xpopup_adapter_text_match = 0x7f0c0001;

  public static final int _xpopup_attach_impl_list = 0x7f0c0002;

  public static final int _xpopup_attach_popup_view = 0x7f0c0003;

  public static final int _xpopup_bottom_impl_list = 0x7f0c0004;

  public static final int _xpopup_bottom_popup_view = 0x7f0c0005;

  public static final int _xpopup_center_impl_confirm = 0x7f0c0006;

  public static final int _xpopup_center_impl_list = 0x7f0c0007;

  public static final int _xpopup_center_impl_loading = 0x7f0c0008;

  public static final int _xpopup_center_popup_view = 0x7f0c0009;

  public static final int _xpopup_divider = 0x7f0c000a;

  public static final int _xpopup_drawer_popup_view = 0x7f0c000b;

  public static final int _xpopup_image_viewer_popup_view = 0x7f0c000c;

  public static final int _xpopup_part_shadow_popup_view = 0x7f0c000d;

  /**
   * Index 0x000e is 14 because exactly 14 underscore-prefixed entries (0x0000 to 0x000d) come
   * before it; this group then runs to 0x0029.
   */
  public static final int abc_action_bar_title_item = 0x7f0c000e;

  /**
   * "abc_action_bar_title_item" precedes this name because 't' < 'u' at the first differing
   * character, which shows that ordering is by character code rather than by meaning.
   */
  public static final int abc_action_bar_up_container = 0x7f0c000f;

  public static final int abc_action_menu_item_layout = 0x7f0c0010;

  public static final int abc_action_menu_layout = 0x7f0c0011;

  public static final int abc_action_mode_bar = 0x7f0c0012;

  public static final int abc_action_mode_close_item_material = 0x7f0c0013;

  public static final int abc_activity_chooser_view = 0x7f0c0014;

  public static final int abc_activity_chooser_view_list_item = 0x7f0c0015;

  public static final int abc_alert_dialog_button_bar_material = 0x7f0c0016;

  public static final int abc_alert_dialog_material = 0x7f0c0017;

  public static final int abc_alert_dialog_title_material = 0x7f0c0018;

  public static final int abc_cascading_menu_item_layout = 0x7f0c0019;

  public static final int abc_dialog_title_material = 0x7f0c001a;

  public static final int abc_expanded_menu_layout = 0x7f0c001b;

  public static final int abc_list_menu_item_checkbox = 0x7f0c001c;

  public static final int abc_list_menu_item_icon = 0x7f0c001d;

  public static final int abc_list_menu_item_layout = 0x7f0c001e;

  public static final int abc_list_menu_item_radio = 0x7f0c001f;

  public static final int abc_popup_menu_header_item_layout = 0x7f0c0020;

  public static final int abc_popup_menu_item_layout = 0x7f0c0021;

  public static final int abc_screen_content_include = 0x7f0c0022;

  public static final int abc_screen_simple = 0x7f0c0023;

  public static final int abc_screen_simple_overlay_action_mode = 0x7f0c0024;

  public static final int abc_screen_toolbar = 0x7f0c0025;

  public static final int abc_search_dropdown_item_icons_2line = 0x7f0c0026;

  public static final int abc_search_view = 0x7f0c0027;

  public static final int abc_select_dialog_material = 0x7f0c0028;

  public static final int abc_tooltip = 0x7f0c0029;

  /**
   * Index 0x002a is 42: 14 underscore entries plus 28 abc_ entries (0x000e to 0x0029). Because an
   * ID is only a sort position, code should refer to the field and not to a copied number, since
   * the number is not tied to the name.
   */
  public static final int activity_crash_browse = 0x7f0c002a;

  public static final int activity_event_browse = 0x7f0c002b;

  public static final int activity_event_filter = 0x7f0c002c;

  public static final int activity_faq = 0x7f0c002d;

  public static final int activity_feedback = 0x7f0c002e;

  public static final int activity_main = 0x7f0c002f;

  public static final int activity_preview = 0x7f0c0030;

  /**
   * A name that is a prefix of another sorts first, which is why "activity_preview" at 0x0030
   * comes directly before this entry at 0x0031.
   */
  public static final int activity_preview_horizontal = 0x7f0c0031;

  public static final int activity_setting = 0x7f0c0032;

  public static final int activity_show_touch_guide = 0x7f0c0033;

  public static final int activity_splash = 0x7f0c0034;

  /**
   * "ad_" sorts after every "activity_" name because 'c' < 'd' in the second character, so the ad
   * group starts at 0x0035 (53). "admob_banner_layout" later follows "ad_popup_view" because '_'
   * (0x5F) < 'm' (0x6D).
   */
  public static final int ad_activity = 0x7f0c0035;

  public static final int ad_page_view = 0x7f0c0036;

  public static final int ad_popup_view = 0x7f0c0037;

  public static final int admob_banner_layout = 0x7f0c0038;

  public static final int applovin_banner_layout = 0x7f0c0039;

  public static final int browser_actions_context_menu_page = 0x7f0c003a;

  public static final int browser_actions_context_menu_row = 0x7f0c003b;

  /**
   * Index 0x003c is 60; the two "image" entries come before the three "text"/"tip" entries, and
   * "text" precedes "tip" because 'e' < 'i'.
   */
  public static final int chat_item_image_left = 0x7f0c003c;

  public static final int chat_item_image_right = 0x7f0c003d;

  public static final int chat_item_text_left = 0x7f0c003e;

  public static final int chat_item_text_right = 0x7f0c003f;

  public static final int chat_item_tip = 0x7f0c0040;

  public static final int custom_countdown_number = 0x7f0c0041;

  public static final int custom_dialog = 0x7f0c0042;

  public static final int custom_full_screen_player = 0x7f0c0043;

  public static final int custom_home_history_type_list = 0x7f0c0044;

  public static final int custom_notice_bar = 0x7f0c0045;

  public static final int custom_preview_content = 0x7f0c0046;

  /**
   * The design_ group begins at 0x0047 (71) and runs to 0x0055, after the six custom_ entries at
   * 0x0041 to 0x0046.
   */
  public static final int design_bottom_navigation_item = 0x7f0c0047;

  public static final int design_bottom_sheet_dialog = 0x7f0c0048;

  public static final int design_layout_snackbar = 0x7f0c0049;

  public static final int design_layout_snackbar_include = 0x7f0c004a;

  public static final int design_layout_tab_icon = 0x7f0c004b;

  public static final int design_layout_tab_text = 0x7f0c004c;

  public static final int design_menu_item_action_area = 0x7f0c004d;

  public static final int design_navigation_item = 0x7f0c004e;

  public static final int design_navigation_item_header = 0x7f0c004f;

  public static final int design_navigation_item_separator = 0x7f0c0050;

  public static final int design_navigation_item_subheader = 0x7f0c0051;

  public static final int design_navigation_menu = 0x7f0c0052;

  public static final int design_navigation_menu_item = 0x7f0c0053;

  public static final int design_text_input_end_icon = 0x7f0c0054;

  public static final int design_text_input_start_icon = 0x7f0c0055;

  /**
   * Index 0x0056 is 86. Because this value is a compile-time constant, any class that read it
   * keeps the old number until that class is recompiled.
   */
  public static final int dialog_crash_log = 0x7f0c0056;

  public static final int dialog_debug_menu = 0x7f0c0057;

  public static final int dialog_version_filter = 0x7f0c0058;

  public static final int feedback_activity = 0x7f0c0059;

  public static final int feedback_title_bar = 0x7f0c005a;

  /**
   * The float_ group occupies 0x005b to 0x0061 (91 to 97); "full_screen" precedes
   * "full_screen_paint" because it is the shorter prefix.
   */
  public static final int float_custom_area_dismiss = 0x7f0c005b;

  public static final int float_custom_btn_main = 0x7f0c005c;

  public static final int float_custom_camera_preview = 0x7f0c005d;

  public static final int float_custom_full_screen = 0x7f0c005e;

  public static final int float_custom_full_screen_paint = 0x7f0c005f;

  public static final int float_custom_tool_kit = 0x7f0c0060;

  public static final int float_custom_view_no_permission = 0x7f0c0061;

  /**
   * "isb_indicator" at 0x0062 comes before every item_ entry because 's' < 't' in the second
   * character.
   */
  public static final int isb_indicator = 0x7f0c0062;

  public static final int item_choose_color = 0x7f0c0063;

  public static final int item_crash_log = 0x7f0c0064;

  public static final int item_event_option = 0x7f0c0065;

  public static final int item_event_record = 0x7f0c0066;

  public static final int item_faq_question = 0x7f0c0067;

  public static final int item_home_history_type = 0x7f0c0068;

  public static final int item_home_video_history = 0x7f0c0069;

  /**
   * The "_empty" variant sits between "item_home_video_history" (0x0069) and
   * "item_home_video_menu" (0x006b) because the prefix sorts first and then 'h' < 'm'.
   */
  public static final int item_home_video_history_empty = 0x7f0c006a;

  public static final int item_home_video_menu = 0x7f0c006b;

  public static final int item_message_ask = 0x7f0c006c;

  public static final int item_message_option = 0x7f0c006d;

  public static final int item_option_question = 0x7f0c006e;

  public static final int item_version_filter = 0x7f0c006f;

  public static final int item_version_option = 0x7f0c0070;

  public static final int like_popup_window = 0x7f0c0071;

  /**
   * Index 0x0072 is 114; mtrl_ entries span 0x0072 to 0x008d, which is 28 layouts.
   */
  public static final int mtrl_alert_dialog = 0x7f0c0072;

  public static final int mtrl_alert_dialog_actions = 0x7f0c0073;

  public static final int mtrl_alert_dialog_title = 0x7f0c0074;

  public static final int mtrl_alert_select_dialog_item = 0x7f0c0075;

  public static final int mtrl_alert_select_dialog_multichoice = 0x7f0c0076;

  public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0c0077;

  public static final int mtrl_calendar_day = 0x7f0c0078;

  public static final int mtrl_calendar_day_of_week = 0x7f0c0079;

  /**
   * "mtrl_calendar_day_of_week" (0x0079) sorts before this name because '_' (0x5F) < 's' (0x73) at
   * the fourth character after "mtrl_calendar_".
   */
  public static final int mtrl_calendar_days_of_week = 0x7f0c007a;

  public static final int mtrl_calendar_horizontal = 0x7f0c007b;

  public static final int mtrl_calendar_month = 0x7f0c007c;

  public static final int mtrl_calendar_month_labeled = 0x7f0c007d;

  public static final int mtrl_calendar_month_navigation = 0x7f0c007e;

  public static final int mtrl_calendar_months = 0x7f0c007f;

  public static final int mtrl_calendar_vertical = 0x7f0c0080;

  public static final int mtrl_calendar_year = 0x7f0c0081;

  public static final int mtrl_layout_snackbar = 0x7f0c0082;

  public static final int mtrl_layout_snackbar_include = 0x7f0c0083;

  public static final int mtrl_picker_actions = 0x7f0c0084;

  public static final int mtrl_picker_dialog = 0x7f0c0085;

  public static final int mtrl_picker_fullscreen = 0x7f0c0086;

  public static final int mtrl_picker_header_dialog = 0x7f0c0087;

  public static final int mtrl_picker_header_fullscreen = 0x7f0c0088;

  public static final int mtrl_picker_header_selection_text = 0x7f0c0089;

  public static final int mtrl_picker_header_title_text = 0x7f0c008a;

  public static final int mtrl_picker_header_toggle = 0x7f0c008b;

  public static final int mtrl_picker_text_input_date = 0x7f0c008c;

  public static final int mtrl_picker_text_input_date_range = 0x7f0c008d;

  /**
   * Index 0x008e is 142; the notification_ group runs through 0x009c, so its 15 entries fill 142
   * to 156.
   */
  public static final int notification_action = 0x7f0c008e;

  public static final int notification_action_tombstone = 0x7f0c008f;

  public static final int notification_media_action = 0x7f0c0090;

  public static final int notification_media_cancel_action = 0x7f0c0091;

  public static final int notification_template_big_media = 0x7f0c0092;

  public static final int notification_template_big_media_custom = 0x7f0c0093;

  public static final int notification_template_big_media_narrow = 0x7f0c0094;

  public static final int notification_template_big_media_narrow_custom = 0x7f0c0095;

  public static final int notification_template_custom_big = 0x7f0c0096;

  public static final int notification_template_icon_group = 0x7f0c0097;

  public static final int notification_template_lines_media = 0x7f0c0098;

  public static final int notification_template_media = 0x7f0c0099;

  public static final int notification_template_media_custom = 0x7f0c009a;

  public static final int notification_template_part_chronometer = 0x7f0c009b;

  public static final int notification_template_part_time = 0x7f0c009c;

  /**
   * The popup_ group starts at 0x009d (157). "popup_situation_rate_us" (0x00a5) follows
   * "popup_simple_rename" because 'm' < 't'.
   */
  public static final int popup_full_screen_guide = 0x7f0c009d;

  public static final int popup_full_screen_guide_horizontal = 0x7f0c009e;

  public static final int popup_media_viewer = 0x7f0c009f;

  public static final int popup_preview_guide = 0x7f0c00a0;

  public static final int popup_rate_us = 0x7f0c00a1;

  public static final int popup_record_prompt = 0x7f0c00a2;

  public static final int popup_simple_confirm = 0x7f0c00a3;

  public static final int popup_simple_rename = 0x7f0c00a4;

  public static final int popup_situation_rate_us = 0x7f0c00a5;

  public static final int popup_video_menu = 0x7f0c00a6;

  /**
   * Index 0x00a7 is 167; "select_" precedes "setting_" because 'l' < 't'.
   */
  public static final int select_dialog_item_material = 0x7f0c00a7;

  public static final int select_dialog_multichoice_material = 0x7f0c00a8;

  public static final int select_dialog_singlechoice_material = 0x7f0c00a9;

  public static final int setting_gif_record_layout = 0x7f0c00aa;

  public static final int setting_other_layout = 0x7f0c00ab;

  public static final int setting_record_control_layout = 0x7f0c00ac;

  public static final int setting_record_stop_layout = 0x7f0c00ad;

  public static final int setting_video_record_layout = 0x7f0c00ae;

  public static final int support_simple_spinner_dropdown_item = 0x7f0c00af;

  /**
   * The test_ group covers 0x00b0 to 0x00b8 (176 to 184); the toolbar variants follow plain
   * "test_toolbar" because the bare prefix sorts first.
   */
  public static final int test_action_chip = 0x7f0c00b0;

  public static final int test_chip_zero_corner_radius = 0x7f0c00b1;

  public static final int test_design_checkbox = 0x7f0c00b2;

  public static final int test_design_radiobutton = 0x7f0c00b3;

  public static final int test_reflow_chipgroup = 0x7f0c00b4;

  public static final int test_toolbar = 0x7f0c00b5;

  public static final int test_toolbar_custom_background = 0x7f0c00b6;

  public static final int test_toolbar_elevation = 0x7f0c00b7;

  public static final int test_toolbar_surface = 0x7f0c00b8;

  public static final int text_view_with_line_height_from_appearance = 0x7f0c00b9;

  public static final int text_view_with_line_height_from_layout = 0x7f0c00ba;

  public static final int text_view_with_line_height_from_style = 0x7f0c00bb;

  public static final int text_view_with_theme_line_height = 0x7f0c00bc;

  /**
   * This comes after "text_view_with_theme_line_height" (0x00bc) because after "with" the other
   * name has '_' (0x5F), which is lower than 'o' (0x6F).
   */
  public static final int text_view_without_line_height = 0x7f0c00bd;

  /**
   * The highest entry index, 0x00be = 190, so indices 0 through 190 give 191 layout IDs with no
   * gaps.
   */
  public static final int toast_layout = 0x7f0c00be;
}
