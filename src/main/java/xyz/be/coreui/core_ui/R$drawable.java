/*
 * Holds a flat table of named int constants, one per drawable entry, that other code reads as
 * R$drawable.<name> instead of writing the number itself. There are no methods and no mutable
 * state: every member is a public static final int set from a literal, so each is a compile-time
 * constant that javac copies into the class files of any code that references it. Names are in
 * alphabetical order and the values rise strictly with them, so no value appears twice in this
 * table.
 */
package xyz.be.coreui.core_ui;

/**
 * Declared abstract so it cannot be created with new; it works only as a namespace for the static
 * constants below and has no instance fields. The dollar sign is a legal identifier character and
 * is kept as written, so every reference must spell the class name the same way.
 */
public abstract class R$drawable {
    /**
     * Because these values are compile-time constants, a caller compiled against this table keeps
     * the literal it saw. Changing a number here reaches that caller only after the caller is
     * recompiled too. For example, code that reads abc_ab_share_pack_mtrl_alpha has 2131230785
     * written into its own class file.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230785;
    public static final int abc_action_bar_item_background_material = 2131230786;
    public static final int abc_btn_borderless_material = 2131230787;
    public static final int abc_btn_check_material = 2131230788;
    public static final int abc_btn_check_material_anim = 2131230789;
    /**
     * Entries with numbered suffixes such as _000 and _015 are separate constants that happen to
     * hold consecutive values, 2131230790 and 2131230791. Nothing in this table ties the suffix
     * digits to the value.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230790;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230791;
    public static final int abc_btn_colored_material = 2131230792;
    public static final int abc_btn_default_mtrl_shape = 2131230793;
    public static final int abc_btn_radio_material = 2131230794;
    public static final int abc_btn_radio_material_anim = 2131230795;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230796;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230797;
    /**
     * The same holds for _00001 and _00012: their values, 2131230798 and 2131230799, differ by one
     * while the suffixes differ by eleven, so a suffix cannot be used to work out an id.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230798;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230799;
    public static final int abc_cab_background_internal_bg = 2131230800;
    public static final int abc_cab_background_top_material = 2131230801;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230802;
    public static final int abc_control_background_material = 2131230803;
    public static final int abc_dialog_material_background = 2131230804;
    public static final int abc_edit_text_material = 2131230805;
    public static final int abc_ic_ab_back_material = 2131230806;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230807;
    public static final int abc_ic_clear_material = 2131230808;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230809;
    public static final int abc_ic_go_search_api_material = 2131230810;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230811;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230812;
    public static final int abc_ic_menu_overflow_material = 2131230813;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230814;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230815;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230816;
    public static final int abc_ic_search_api_material = 2131230817;
    public static final int abc_ic_voice_search_api_material = 2131230818;
    public static final int abc_item_background_holo_dark = 2131230819;
    public static final int abc_item_background_holo_light = 2131230820;
    public static final int abc_list_divider_material = 2131230821;
    public static final int abc_list_divider_mtrl_alpha = 2131230822;
    public static final int abc_list_focused_holo = 2131230823;
    public static final int abc_list_longpressed_holo = 2131230824;
    public static final int abc_list_pressed_holo_dark = 2131230825;
    public static final int abc_list_pressed_holo_light = 2131230826;
    /**
     * Long names are kept unshortened, and any reference elsewhere must match the identifier
     * exactly or compilation fails.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 2131230827;
    public static final int abc_list_selector_background_transition_holo_light = 2131230828;
    public static final int abc_list_selector_disabled_holo_dark = 2131230829;
    public static final int abc_list_selector_disabled_holo_light = 2131230830;
    public static final int abc_list_selector_holo_dark = 2131230831;
    public static final int abc_list_selector_holo_light = 2131230832;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230833;
    public static final int abc_popup_background_mtrl_mult = 2131230834;
    public static final int abc_ratingbar_indicator_material = 2131230835;
    public static final int abc_ratingbar_material = 2131230836;
    public static final int abc_ratingbar_small_material = 2131230837;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230838;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230839;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230840;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230841;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230842;
    public static final int abc_seekbar_thumb_material = 2131230843;
    public static final int abc_seekbar_tick_mark_material = 2131230844;
    public static final int abc_seekbar_track_material = 2131230845;
    public static final int abc_spinner_mtrl_am_alpha = 2131230846;
    public static final int abc_spinner_textfield_background_material = 2131230847;
    public static final int abc_star_black_48dp = 2131230848;
    public static final int abc_star_half_black_48dp = 2131230849;
    public static final int abc_switch_thumb_material = 2131230850;
    public static final int abc_switch_track_mtrl_alpha = 2131230851;
    public static final int abc_tab_indicator_material = 2131230852;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230853;
    public static final int abc_text_cursor_material = 2131230854;
    public static final int abc_text_select_handle_left_mtrl = 2131230855;
    public static final int abc_text_select_handle_middle_mtrl = 2131230856;
    public static final int abc_text_select_handle_right_mtrl = 2131230857;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230858;
    public static final int abc_textfield_default_mtrl_alpha = 2131230859;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230860;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230861;
    public static final int abc_textfield_search_material = 2131230862;
    public static final int abc_vector_test = 2131230863;
    /**
     * This value, 2131230867, skips three numbers past abc_vector_test at 2131230863. The ids are
     * ordered but not contiguous, so code must not step from one constant to the next by adding
     * one.
     */
    public static final int anim_button_loading_navy700 = 2131230867;
    public static final int anim_three_dots_white = 2131230868;
    /**
     * avd_hide_password and avd_show_password take 2131230870 and 2131230871, which leaves one
     * value unused after anim_three_dots_white at 2131230868.
     */
    public static final int avd_hide_password = 2131230870;
    public static final int avd_show_password = 2131230871;
    /**
     * A much larger jump starts the bg_ entries: 2131232861 minus 2131230871 is 1990. The number
     * of constants here therefore says nothing about the span of their values.
     */
    public static final int bg_circle_navy_100 = 2131232861;
    public static final int bg_corners_2 = 2131232863;
    public static final int bg_navy100_corners_2 = 2131232891;
    public static final int bg_navy200_corners_2 = 2131232893;
    public static final int bg_navy400_corners_2_stroke_2 = 2131232895;
    public static final int bg_red500_corners_2 = 2131232908;
    /**
     * The three bg_text_field_ entries are consecutive, 2131232917 through 2131232919. Error comes
     * before focused and normal only because of alphabetical order.
     */
    public static final int bg_text_field_error = 2131232917;
    public static final int bg_text_field_focused = 2131232918;
    public static final int bg_text_field_normal = 2131232919;
    public static final int bg_white_bottom_corners_2 = 2131232930;
    public static final int bg_white_corners_100 = 2131232932;
    public static final int bg_white_corners_2 = 2131232933;
    public static final int bg_white_top_corners_2 = 2131232934;
    public static final int bg_yellow500_corners_2 = 2131232939;
    /**
     * The btn_ entries run from 2131232945 to 2131232952 with no gaps. Each plain name is followed
     * by its _animation name, because both share the same leading text.
     */
    public static final int btn_checkbox_checked_mtrl = 2131232945;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131232946;
    public static final int btn_checkbox_unchecked_mtrl = 2131232947;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131232948;
    public static final int btn_radio_off_mtrl = 2131232949;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131232950;
    public static final int btn_radio_on_mtrl = 2131232951;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131232952;
    /**
     * The design_ entries fill 2131233031 through 2131233035, and drawable_switch then follows at
     * 2131233037, one value further on.
     */
    public static final int design_fab_background = 2131233031;
    public static final int design_ic_visibility = 2131233032;
    public static final int design_ic_visibility_off = 2131233033;
    public static final int design_password_eye = 2131233034;
    public static final int design_snackbar_background = 2131233035;
    public static final int drawable_switch = 2131233037;
    /**
     * The ic_ entries form the largest group and are the most spread out: ic_arrow_right at
     * 2131233056 and ic_back at 2131233062 already differ by six.
     */
    public static final int ic_arrow_right = 2131233056;
    public static final int ic_back = 2131233062;
    public static final int ic_check_circle = 2131233094;
    public static final int ic_check_navy_700 = 2131233096;
    public static final int ic_clock_black_24dp = 2131233101;
    public static final int ic_close_small = 2131233105;
    public static final int ic_edit = 2131233132;
    public static final int ic_ellipsis_1s_200px = 2131233144;
    public static final int ic_filter = 2131233151;
    public static final int ic_filter_medium = 2131233152;
    public static final int ic_heart = 2131233171;
    public static final int ic_keyboard_black_24dp = 2131233185;
    /**
     * The ic_mtrl_ names sort after ic_keyboard and before ic_navigation because ordering uses the
     * full name string, not a grouping by prefix.
     */
    public static final int ic_mtrl_checked_circle = 2131233205;
    public static final int ic_mtrl_chip_checked_black = 2131233206;
    public static final int ic_mtrl_chip_checked_circle = 2131233207;
    public static final int ic_mtrl_chip_close_circle = 2131233208;
    public static final int ic_navigation = 2131233211;
    public static final int ic_outline_hide = 2131233220;
    public static final int ic_phone = 2131233247;
    public static final int ic_show = 2131233296;
    public static final int ic_solid_advertising = 2131233297;
    public static final int ic_solid_bookmark = 2131233298;
    public static final int ic_solid_closecircle = 2131233301;
    public static final int ic_solid_fire = 2131233302;
    public static final int ic_solid_time = 2131233304;
    /**
     * ic_switch_off and ic_switch_on sit at 2131233318 and 2131233319, far from drawable_switch at
     * 2131233037. They are independent constants, and nothing here links them to it.
     */
    public static final int ic_switch_off = 2131233318;
    public static final int ic_switch_on = 2131233319;
    public static final int ic_warning_triangle = 2131233333;
    public static final int ic_warning_triangle_red = 2131233334;
    /**
     * img_modal_image sorts before item_decoration_divider because m comes before t in the third
     * character.
     */
    public static final int img_modal_image = 2131233353;
    public static final int item_decoration_divider = 2131233358;
    /**
     * The material_ entries take ten consecutive values, 2131233373 through 2131233382.
     */
    public static final int material_cursor_drawable = 2131233373;
    public static final int material_ic_calendar_black_24dp = 2131233374;
    public static final int material_ic_clear_black_24dp = 2131233375;
    public static final int material_ic_edit_black_24dp = 2131233376;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131233377;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131233378;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131233379;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131233380;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131233381;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131233382;
    /**
     * Within the mtrl_ entries, 2131233410 and 2131233412 are skipped, so
     * mtrl_popupmenu_background and mtrl_tabs_default_indicator do not sit directly after their
     * neighbours.
     */
    public static final int mtrl_dialog_background = 2131233404;
    public static final int mtrl_dropdown_arrow = 2131233405;
    public static final int mtrl_ic_arrow_drop_down = 2131233406;
    public static final int mtrl_ic_arrow_drop_up = 2131233407;
    public static final int mtrl_ic_cancel = 2131233408;
    public static final int mtrl_ic_error = 2131233409;
    public static final int mtrl_popupmenu_background = 2131233411;
    public static final int mtrl_tabs_default_indicator = 2131233413;
    public static final int navigation_empty_icon = 2131233415;
    /**
     * The notification entries skip 2131233424 and 2131233425 between notification_icon_background
     * and notification_template_icon_bg.
     */
    public static final int notification_action_background = 2131233416;
    public static final int notification_bg = 2131233417;
    public static final int notification_bg_low = 2131233418;
    public static final int notification_bg_low_normal = 2131233419;
    public static final int notification_bg_low_pressed = 2131233420;
    public static final int notification_bg_normal = 2131233421;
    public static final int notification_bg_normal_pressed = 2131233422;
    public static final int notification_icon_background = 2131233423;
    public static final int notification_template_icon_bg = 2131233426;
    public static final int notification_template_icon_low_bg = 2131233427;
    public static final int notification_tile_bg = 2131233428;
    public static final int notify_panel_notification_icon_bg = 2131233429;
    /**
     * shadow_base at 2131233450 and shadow_low at 2131233453 are three apart, and no constant here
     * holds the values between them.
     */
    public static final int shadow_base = 2131233450;
    public static final int shadow_low = 2131233453;
    /**
     * The sl_ entries skip 2131233458, 2131233461 and 2131233463, so the seven names share a range
     * of ten values.
     */
    public static final int sl_horizontal_button_background = 2131233457;
    public static final int sl_primary_button_danger = 2131233459;
    public static final int sl_primary_button_default = 2131233460;
    public static final int sl_secondary_button_default = 2131233462;
    public static final int sl_secondary_text_button_danger = 2131233464;
    public static final int sl_text_button_danger = 2131233465;
    public static final int sl_text_button_default = 2131233466;
    /**
     * test_custom_background is an ordinary public constant like the rest, and nothing in this
     * class limits where it may be used.
     */
    public static final int test_custom_background = 2131233470;
    public static final int tooltip_frame_dark = 2131233479;
    /**
     * tooltip_frame_light at 2131233480 is the largest value, so every constant in the table lies
     * between 2131230785 and 2131233480 inclusive.
     */
    public static final int tooltip_frame_light = 2131233480;
}
