/*
 * Holds integer identifiers for drawable resources as compile-time constants, one field per
 * drawable name, so Java code can refer to a drawable through a field instead of a raw number. The
 * class has no state and no methods: a caller reads a field and passes its value to the Android
 * resource APIs, such as Resources.getDrawable or ImageView.setImageResource, which resolve it to
 * the drawable. Values rise strictly from the first field to the last, in the same order as the
 * field names sort alphabetically, so no two fields share an id.
 */
package androidx.recyclerview;

/**
 * Every field is a static final int initialised with a literal, which makes it a constant variable
 * in Java. javac copies the value into each class that reads it instead of loading it at run time.
 * A changed value here therefore reaches other code only after that code is recompiled. Until then
 * a stale copy could name a different resource, or none, in which case the resource lookup throws
 * Resources.NotFoundException.
 */
public final class R$drawable {
  /**
   * Ids in the abc_ group run without a break, each one more than the field before it. They go
   * from 2131230840 here to 2131230922 at abc_vector_test, which is 83 values for 83 fields.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230840;
  
  public static final int abc_action_bar_item_background_material = 2131230841;
  
  public static final int abc_btn_check_material = 2131230842;
  
  /**
   * This field and abc_btn_check_material are one apart, at 2131230843 and 2131230842. That
   * adjacency follows only from name order, and the jumps between groups further down show the
   * sequence is not contiguous. So one id cannot safely be computed from another by adding an
   * offset; code that wants the animated variant has to name this field.
   */
  public static final int abc_btn_check_material_anim = 2131230843;
  
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230844;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230845;
  
  public static final int abc_btn_radio_material = 2131230846;
  
  public static final int abc_btn_radio_material_anim = 2131230847;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230848;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230849;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230850;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230851;
  
  public static final int abc_cab_background_internal_bg = 2131230852;
  
  public static final int abc_cab_background_top_material = 2131230853;
  
  public static final int abc_cab_background_top_mtrl_alpha = 2131230854;
  
  public static final int abc_control_background_material = 2131230855;
  
  public static final int abc_dialog_material_background = 2131230856;
  
  public static final int abc_edit_text_material = 2131230857;
  
  public static final int abc_ic_ab_back_material = 2131230858;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230859;
  
  public static final int abc_ic_clear_material = 2131230860;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230861;
  
  public static final int abc_ic_go_search_api_material = 2131230862;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230863;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230864;
  
  public static final int abc_ic_menu_overflow_material = 2131230865;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230866;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230867;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 2131230868;
  
  public static final int abc_ic_search_api_material = 2131230869;
  
  public static final int abc_ic_star_black_16dp = 2131230870;
  
  public static final int abc_ic_star_black_36dp = 2131230871;
  
  public static final int abc_ic_star_black_48dp = 2131230872;
  
  public static final int abc_ic_star_half_black_16dp = 2131230873;
  
  public static final int abc_ic_star_half_black_36dp = 2131230874;
  
  public static final int abc_ic_star_half_black_48dp = 2131230875;
  
  public static final int abc_ic_voice_search_api_material = 2131230876;
  
  public static final int abc_item_background_holo_dark = 2131230877;
  
  public static final int abc_item_background_holo_light = 2131230878;
  
  public static final int abc_list_divider_material = 2131230879;
  
  public static final int abc_list_divider_mtrl_alpha = 2131230880;
  
  public static final int abc_list_focused_holo = 2131230881;
  
  public static final int abc_list_longpressed_holo = 2131230882;
  
  public static final int abc_list_pressed_holo_dark = 2131230883;
  
  public static final int abc_list_pressed_holo_light = 2131230884;
  
  public static final int abc_list_selector_background_transition_holo_dark = 2131230885;
  
  public static final int abc_list_selector_background_transition_holo_light = 2131230886;
  
  public static final int abc_list_selector_disabled_holo_dark = 2131230887;
  
  public static final int abc_list_selector_disabled_holo_light = 2131230888;
  
  public static final int abc_list_selector_holo_dark = 2131230889;
  
  public static final int abc_list_selector_holo_light = 2131230890;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230891;
  
  public static final int abc_popup_background_mtrl_mult = 2131230892;
  
  public static final int abc_ratingbar_indicator_material = 2131230893;
  
  public static final int abc_ratingbar_material = 2131230894;
  
  public static final int abc_ratingbar_small_material = 2131230895;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230896;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230897;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230898;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 2131230899;
  
  public static final int abc_scrubber_track_mtrl_alpha = 2131230900;
  
  public static final int abc_seekbar_thumb_material = 2131230901;
  
  public static final int abc_seekbar_tick_mark_material = 2131230902;
  
  public static final int abc_seekbar_track_material = 2131230903;
  
  public static final int abc_spinner_mtrl_am_alpha = 2131230904;
  
  public static final int abc_spinner_textfield_background_material = 2131230905;
  
  public static final int abc_switch_thumb_material = 2131230906;
  
  public static final int abc_switch_track_mtrl_alpha = 2131230907;
  
  public static final int abc_tab_indicator_material = 2131230908;
  
  public static final int abc_tab_indicator_mtrl_alpha = 2131230909;
  
  public static final int abc_text_cursor_material = 2131230910;
  
  public static final int abc_text_select_handle_left_mtrl_dark = 2131230911;
  
  public static final int abc_text_select_handle_left_mtrl_light = 2131230912;
  
  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230913;
  
  public static final int abc_text_select_handle_middle_mtrl_light = 2131230914;
  
  public static final int abc_text_select_handle_right_mtrl_dark = 2131230915;
  
  public static final int abc_text_select_handle_right_mtrl_light = 2131230916;
  
  public static final int abc_textfield_activated_mtrl_alpha = 2131230917;
  
  public static final int abc_textfield_default_mtrl_alpha = 2131230918;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230919;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 2131230920;
  
  public static final int abc_textfield_search_material = 2131230921;
  
  public static final int abc_vector_test = 2131230922;
  
  /**
   * A jump follows here. btn_checkbox_checked_mtrl is 2131230929, seven above the 2131230922 of
   * abc_vector_test, so the six values in between belong to no field of this class. The btn_ group
   * then runs without a break through 2131230936, eight ids for eight fields.
   */
  public static final int btn_checkbox_checked_mtrl = 2131230929;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230930;
  
  public static final int btn_checkbox_unchecked_mtrl = 2131230931;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230932;
  
  public static final int btn_radio_off_mtrl = 2131230933;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 2131230934;
  
  public static final int btn_radio_on_mtrl = 2131230935;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 2131230936;
  
  /**
   * The notification group starts after a larger jump, from 2131230936 to 2131231014. Its twelve
   * ids, including notify_panel_notification_icon_bg, run without a break to 2131231025.
   */
  public static final int notification_action_background = 2131231014;
  
  public static final int notification_bg = 2131231015;
  
  public static final int notification_bg_low = 2131231016;
  
  public static final int notification_bg_low_normal = 2131231017;
  
  public static final int notification_bg_low_pressed = 2131231018;
  
  public static final int notification_bg_normal = 2131231019;
  
  public static final int notification_bg_normal_pressed = 2131231020;
  
  public static final int notification_icon_background = 2131231021;
  
  public static final int notification_template_icon_bg = 2131231022;
  
  public static final int notification_template_icon_low_bg = 2131231023;
  
  public static final int notification_tile_bg = 2131231024;
  
  public static final int notify_panel_notification_icon_bg = 2131231025;
  
  /**
   * The seslw_ group starts at 2131231033, eight above the last notification id. Unlike the groups
   * above, it is not one unbroken run. Its first stretch covers 48 fields up to 2131231080, and
   * single-value or four-value skips appear later in the group.
   */
  public static final int seslw_alert_dialog_button_bar_background = 2131231033;
  
  public static final int seslw_bottom_left_round = 2131231034;
  
  public static final int seslw_bottom_right_round = 2131231035;
  
  public static final int seslw_btn_bottom = 2131231036;
  
  public static final int seslw_btn_bottom_background = 2131231037;
  
  public static final int seslw_btn_buttonbar_shape = 2131231038;
  
  public static final int seslw_btn_check = 2131231039;
  
  /**
   * Each state-named variant of this check drawable has its own id: off, on, off_on, on_off and
   * the two disable forms hold 2131231040 through 2131231045. The class offers no mapping from a
   * state to an id, so the choice has to be spelled out field by field.
   */
  public static final int seslw_btn_check_off = 2131231040;
  
  public static final int seslw_btn_check_off_disable = 2131231041;
  
  public static final int seslw_btn_check_off_on = 2131231042;
  
  public static final int seslw_btn_check_on = 2131231043;
  
  public static final int seslw_btn_check_on_disable = 2131231044;
  
  public static final int seslw_btn_check_on_off = 2131231045;
  
  public static final int seslw_btn_check_small = 2131231046;
  
  public static final int seslw_btn_colored = 2131231047;
  
  public static final int seslw_btn_colored_background = 2131231048;
  
  public static final int seslw_btn_default = 2131231049;
  
  public static final int seslw_btn_default_background = 2131231050;
  
  public static final int seslw_btn_default_mask = 2131231051;
  
  public static final int seslw_btn_image_selectmode_check = 2131231052;
  
  public static final int seslw_btn_image_selectmode_check_off = 2131231053;
  
  public static final int seslw_btn_image_selectmode_check_off_on = 2131231054;
  
  public static final int seslw_btn_image_selectmode_check_on = 2131231055;
  
  public static final int seslw_btn_image_selectmode_check_on_disable = 2131231056;
  
  public static final int seslw_btn_image_selectmode_check_on_off = 2131231057;
  
  public static final int seslw_btn_indepth_icon = 2131231058;
  
  public static final int seslw_btn_list_selectmode_check = 2131231059;
  
  public static final int seslw_btn_list_selectmode_check_off = 2131231060;
  
  public static final int seslw_btn_list_selectmode_check_off_on = 2131231061;
  
  public static final int seslw_btn_list_selectmode_check_on = 2131231062;
  
  public static final int seslw_btn_list_selectmode_check_on_disable = 2131231063;
  
  public static final int seslw_btn_list_selectmode_check_on_off = 2131231064;
  
  public static final int seslw_btn_radio = 2131231065;
  
  public static final int seslw_btn_radio_off = 2131231066;
  
  public static final int seslw_btn_radio_off_disable = 2131231067;
  
  public static final int seslw_btn_radio_off_on = 2131231068;
  
  public static final int seslw_btn_radio_on = 2131231069;
  
  public static final int seslw_btn_radio_on_disable = 2131231070;
  
  public static final int seslw_btn_radio_on_off = 2131231071;
  
  public static final int seslw_btn_small_check = 2131231072;
  
  public static final int seslw_btn_small_check_off = 2131231073;
  
  public static final int seslw_btn_small_check_off_disable = 2131231074;
  
  public static final int seslw_btn_small_check_off_on = 2131231075;
  
  public static final int seslw_btn_small_check_on = 2131231076;
  
  public static final int seslw_btn_small_check_on_disable = 2131231077;
  
  public static final int seslw_btn_small_check_on_off = 2131231078;
  
  public static final int seslw_control_background = 2131231079;
  
  public static final int seslw_control_small_background = 2131231080;
  
  /**
   * After seslw_control_small_background at 2131231080 the count skips four values, 2131231081 to
   * 2131231084. The fastscroll fields therefore begin at 2131231085, and the run continues without
   * a break through seslw_progress_small at 2131231105.
   */
  public static final int seslw_fastscroll_thumb = 2131231085;
  
  public static final int seslw_fastscroll_thumb_alpha = 2131231086;
  
  public static final int seslw_fastscroll_track = 2131231087;
  
  public static final int seslw_fastscroll_track_alpha = 2131231088;
  
  /**
   * The dark and light forms are adjacent ids, 2131231089 and 2131231090. Picking one by theme is
   * left to the caller, since the class has no lookup between them.
   */
  public static final int seslw_go_to_top_dark = 2131231089;
  
  public static final int seslw_go_to_top_light = 2131231090;
  
  public static final int seslw_indicator_fast_scroll_arrow = 2131231091;
  
  public static final int seslw_indicator_fast_scroll_bg = 2131231092;
  
  public static final int seslw_list_divider_dark = 2131231093;
  
  public static final int seslw_list_divider_light = 2131231094;
  
  public static final int seslw_list_go_to_top_dark = 2131231095;
  
  public static final int seslw_list_go_to_top_light = 2131231096;
  
  public static final int seslw_list_selector_dark = 2131231097;
  
  public static final int seslw_list_selector_light = 2131231098;
  
  public static final int seslw_negative_btn_buttonbar_shape = 2131231099;
  
  public static final int seslw_neutral_btn_shape = 2131231100;
  
  public static final int seslw_positive_btn_buttonbar_shape = 2131231101;
  
  public static final int seslw_progress = 2131231102;
  
  public static final int seslw_progress_circle = 2131231103;
  
  public static final int seslw_progress_circle_small = 2131231104;
  
  public static final int seslw_progress_small = 2131231105;
  
  /**
   * One value, 2131231106, is skipped before this field. From here the switch fields run without a
   * break to seslw_switch_track_selector at 2131231117, eleven ids for eleven fields.
   */
  public static final int seslw_switch_background = 2131231107;
  
  public static final int seslw_switch_thumb_off_default = 2131231108;
  
  public static final int seslw_switch_thumb_off_disabled_dark = 2131231109;
  
  public static final int seslw_switch_thumb_on_default = 2131231110;
  
  public static final int seslw_switch_thumb_on_disabled_dark = 2131231111;
  
  public static final int seslw_switch_thumb_selector_dark = 2131231112;
  
  public static final int seslw_switch_track_off_default = 2131231113;
  
  public static final int seslw_switch_track_off_disabled = 2131231114;
  
  public static final int seslw_switch_track_on_default = 2131231115;
  
  public static final int seslw_switch_track_on_disabled = 2131231116;
  
  public static final int seslw_switch_track_selector = 2131231117;
  
  /**
   * Another single value, 2131231118, is skipped before seslw_top_left_round. seslw_top_left_round
   * and seslw_top_right_round close the seslw_ group at 2131231119 and 2131231120.
   */
  public static final int seslw_top_left_round = 2131231119;
  
  public static final int seslw_top_right_round = 2131231120;
  
  /**
   * The last pair jumps from 2131231120 to 2131231151, a gap of 31. tooltip_frame_dark takes the
   * lower value because it sorts before tooltip_frame_light.
   */
  public static final int tooltip_frame_dark = 2131231151;
  
  /**
   * This field is last in name order and holds the largest id in the class, 2131231152. That keeps
   * the strictly ascending order intact from the first field to the last.
   */
  public static final int tooltip_frame_light = 2131231152;
}
