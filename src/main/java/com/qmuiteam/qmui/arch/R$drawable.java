/*
 * Holds a flat table of named int values for drawables, read by other code as static fields of a
 * class that can never be instantiated. Most values are literal hexadecimal constants that the
 * Java compiler copies into each class that references them. The four shadow fields are blank
 * finals filled in by the static initializer at the end, so their values are read from this class
 * at run time once it has been initialized. The values rise down the file in the same order as the
 * names, which are alphabetical, but they have gaps, so no code may derive one field from another
 * by adding an offset.
 */
package com.qmuiteam.qmui.arch;

public final class R$drawable {

    /**
     * The private constructor, together with the final class, leaves no way to create an instance,
     * so every field is reached statically as R$drawable.name.
     */
    private R$drawable() {
    }

    /**
     * Every field with a literal initializer is a compile-time constant. javac copies its value
     * into each class that uses it, so changing a number here reaches those classes only after
     * they are recompiled as well. Such constants may also serve as case labels in a switch.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;

    public static final int abc_action_bar_item_background_material = 0x7f070007;

    public static final int abc_btn_borderless_material = 0x7f070008;

    public static final int abc_btn_check_material = 0x7f070009;

    public static final int abc_btn_check_material_anim = 0x7f07000a;

    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;

    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;

    public static final int abc_btn_colored_material = 0x7f07000d;

    public static final int abc_btn_default_mtrl_shape = 0x7f07000e;

    public static final int abc_btn_radio_material = 0x7f07000f;

    public static final int abc_btn_radio_material_anim = 0x7f070010;

    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;

    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;

    public static final int abc_cab_background_internal_bg = 0x7f070015;

    public static final int abc_cab_background_top_material = 0x7f070016;

    public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;

    public static final int abc_control_background_material = 0x7f070018;

    public static final int abc_dialog_material_background = 0x7f070019;

    public static final int abc_edit_text_material = 0x7f07001a;

    public static final int abc_ic_ab_back_material = 0x7f07001b;

    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;

    public static final int abc_ic_clear_material = 0x7f07001d;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;

    public static final int abc_ic_go_search_api_material = 0x7f07001f;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;

    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;

    public static final int abc_ic_menu_overflow_material = 0x7f070022;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;

    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;

    public static final int abc_ic_search_api_material = 0x7f070026;

    public static final int abc_ic_voice_search_api_material = 0x7f070027;

    public static final int abc_item_background_holo_dark = 0x7f070028;

    public static final int abc_item_background_holo_light = 0x7f070029;

    public static final int abc_list_divider_material = 0x7f07002a;

    public static final int abc_list_divider_mtrl_alpha = 0x7f07002b;

    public static final int abc_list_focused_holo = 0x7f07002c;

    public static final int abc_list_longpressed_holo = 0x7f07002d;

    public static final int abc_list_pressed_holo_dark = 0x7f07002e;

    public static final int abc_list_pressed_holo_light = 0x7f07002f;

    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070030;

    public static final int abc_list_selector_background_transition_holo_light = 0x7f070031;

    public static final int abc_list_selector_disabled_holo_dark = 0x7f070032;

    public static final int abc_list_selector_disabled_holo_light = 0x7f070033;

    public static final int abc_list_selector_holo_dark = 0x7f070034;

    public static final int abc_list_selector_holo_light = 0x7f070035;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070036;

    public static final int abc_popup_background_mtrl_mult = 0x7f070037;

    public static final int abc_ratingbar_indicator_material = 0x7f070038;

    public static final int abc_ratingbar_material = 0x7f070039;

    public static final int abc_ratingbar_small_material = 0x7f07003a;

    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07003b;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07003c;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07003d;

    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f07003e;

    public static final int abc_scrubber_track_mtrl_alpha = 0x7f07003f;

    public static final int abc_seekbar_thumb_material = 0x7f070040;

    public static final int abc_seekbar_tick_mark_material = 0x7f070041;

    public static final int abc_seekbar_track_material = 0x7f070042;

    public static final int abc_spinner_mtrl_am_alpha = 0x7f070043;

    public static final int abc_spinner_textfield_background_material = 0x7f070044;

    /**
     * Values step by one up to abc_spinner_textfield_background_material, then jump here from
     * 0x7f070044 to 0x7f070047. A field's value therefore cannot be computed from its neighbour by
     * adding a fixed offset.
     */
    public static final int abc_switch_thumb_material = 0x7f070047;

    public static final int abc_switch_track_mtrl_alpha = 0x7f070048;

    public static final int abc_tab_indicator_material = 0x7f070049;

    public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004a;

    public static final int abc_text_cursor_material = 0x7f07004b;

    /**
     * Another jump, from 0x7f07004b to 0x7f07004f, while the values still rise in declaration
     * order.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f07004f;

    public static final int abc_textfield_default_mtrl_alpha = 0x7f070050;

    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070051;

    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070052;

    public static final int abc_textfield_search_material = 0x7f070053;

    public static final int abc_vector_test = 0x7f070054;

    public static final int avd_hide_password = 0x7f070055;

    public static final int avd_show_password = 0x7f070056;

    /**
     * The step from 0x7f070056 to 0x7f070068 is a difference of 18, so code must name the field it
     * wants rather than index into a range of values.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f070068;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070069;

    public static final int btn_checkbox_unchecked_mtrl = 0x7f07006a;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f07006b;

    public static final int btn_radio_off_mtrl = 0x7f070070;

    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f070071;

    public static final int btn_radio_on_mtrl = 0x7f070072;

    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f070073;

    public static final int design_fab_background = 0x7f07007b;

    public static final int design_ic_visibility = 0x7f07007c;

    public static final int design_ic_visibility_off = 0x7f07007d;

    public static final int design_password_eye = 0x7f07007e;

    public static final int design_snackbar_background = 0x7f07007f;

    /**
     * Values jump here from 0x7f07007f to 0x7f0700ad, a difference of 46.
     */
    public static final int ic_mtrl_checked_circle = 0x7f0700ad;

    public static final int ic_mtrl_chip_checked_black = 0x7f0700ae;

    public static final int ic_mtrl_chip_checked_circle = 0x7f0700af;

    public static final int ic_mtrl_chip_close_circle = 0x7f0700b0;

    /**
     * From 0x7f0700b0 to 0x7f0700cf. Each value in the class appears only once, so a switch over
     * several of these constants never has duplicate labels.
     */
    public static final int mtrl_dialog_background = 0x7f0700cf;

    public static final int mtrl_dropdown_arrow = 0x7f0700d0;

    public static final int mtrl_ic_arrow_drop_down = 0x7f0700d1;

    public static final int mtrl_ic_arrow_drop_up = 0x7f0700d2;

    public static final int mtrl_ic_cancel = 0x7f0700d3;

    public static final int mtrl_ic_error = 0x7f0700d4;

    /**
     * Even within the mtrl prefix the values are not consecutive: 0x7f0700d5 is skipped before
     * this field and 0x7f0700d7 after it.
     */
    public static final int mtrl_popupmenu_background = 0x7f0700d6;

    public static final int mtrl_tabs_default_indicator = 0x7f0700d8;

    public static final int navigation_empty_icon = 0x7f0700d9;

    public static final int notification_action_background = 0x7f0700da;

    public static final int notification_bg = 0x7f0700db;

    public static final int notification_bg_low = 0x7f0700dc;

    public static final int notification_bg_low_normal = 0x7f0700dd;

    public static final int notification_bg_low_pressed = 0x7f0700de;

    public static final int notification_bg_normal = 0x7f0700df;

    public static final int notification_bg_normal_pressed = 0x7f0700e0;

    public static final int notification_icon_background = 0x7f0700e1;

    public static final int notification_template_icon_bg = 0x7f0700e2;

    public static final int notification_template_icon_low_bg = 0x7f0700e3;

    public static final int notification_tile_bg = 0x7f0700e4;

    public static final int notify_panel_notification_icon_bg = 0x7f0700e5;

    /**
     * The qmui entries run without a gap from 0x7f0700e6 to 0x7f070106, one value per field for
     * all 33 of them.
     */
    public static final int qmui_divider = 0x7f0700e6;

    public static final int qmui_divider_bottom_bitmap = 0x7f0700e7;

    public static final int qmui_divider_top_bitmap = 0x7f0700e8;

    public static final int qmui_icon_checkbox_checked = 0x7f0700e9;

    public static final int qmui_icon_checkbox_normal = 0x7f0700ea;

    public static final int qmui_icon_checkmark = 0x7f0700eb;

    public static final int qmui_icon_chevron = 0x7f0700ec;

    public static final int qmui_icon_notify_done = 0x7f0700ed;

    public static final int qmui_icon_notify_error = 0x7f0700ee;

    public static final int qmui_icon_notify_info = 0x7f0700ef;

    public static final int qmui_icon_popup_close = 0x7f0700f0;

    public static final int qmui_icon_popup_close_with_bg = 0x7f0700f1;

    public static final int qmui_icon_pull_down = 0x7f0700f2;

    public static final int qmui_icon_quick_action_more_arrow_left = 0x7f0700f3;

    public static final int qmui_icon_quick_action_more_arrow_right = 0x7f0700f4;

    public static final int qmui_icon_scroll_bar = 0x7f0700f5;

    public static final int qmui_icon_switch_checked = 0x7f0700f6;

    public static final int qmui_icon_switch_normal = 0x7f0700f7;

    public static final int qmui_icon_tip_new = 0x7f0700f8;

    public static final int qmui_icon_topbar_back = 0x7f0700f9;

    public static final int qmui_popup_arrow_down = 0x7f0700fa;

    public static final int qmui_popup_bg = 0x7f0700fb;

    public static final int qmui_s_checkbox = 0x7f0700fc;

    public static final int qmui_s_icon_switch = 0x7f0700fd;

    public static final int qmui_s_list_item_bg_1 = 0x7f0700fe;

    public static final int qmui_s_list_item_bg_2 = 0x7f0700ff;

    public static final int qmui_s_switch_thumb = 0x7f070100;

    public static final int qmui_s_switch_track = 0x7f070101;

    public static final int qmui_switch_thumb = 0x7f070102;

    public static final int qmui_switch_thumb_checked = 0x7f070103;

    public static final int qmui_switch_track = 0x7f070104;

    public static final int qmui_switch_track_checked = 0x7f070105;

    public static final int qmui_tips_point = 0x7f070106;

    /**
     * These are blank finals with no initializer. Java requires each one to be assigned exactly
     * once before class initialization completes, which the static block below does. Because they
     * are not constant expressions, they are not inlined into callers and cannot be case labels.
     * Each read goes through this class and triggers its initialization if that has not yet run.
     */
    public static final int shadow_bottom;

    public static final int shadow_left;

    public static final int shadow_right;

    public static final int shadow_top;

    /**
     * Literal constants resume after the four shadow fields. 0x7f07011f lies above the shadow
     * values, so the ascending order holds down the whole file.
     */
    public static final int test_custom_background = 0x7f07011f;

    public static final int tooltip_frame_dark = 0x7f070120;

    public static final int tooltip_frame_light = 0x7f070121;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // The four values are written in decimal. 2131165454 equals 0x7f07010e, so shadow_bottom
        // through shadow_top take 0x7f07010e to 0x7f070111, which falls between qmui_tips_point
        // and test_custom_background. Dropping any of these assignments, or assigning one of these
        // fields a second time, is a compile error.
        shadow_bottom = 2131165454;
        shadow_left = 2131165455;
        shadow_right = 2131165456;
        shadow_top = 2131165457;
    }
}
