/*
 * Holds integer identifiers for animation and interpolator resources as compile-time constants,
 * one per resource name, with no state or behaviour beyond these values.
 */
package com.bytedance.sdk.openadsdk;

public final class R$anim {
    /**
     * Every value here has 0x7f01 in its upper 16 bits, and the lower 16 bits rise steadily down
     * the list.
     */
    public static final int abc_fade_in = 0x7f010000;
    public static final int abc_fade_out = 0x7f010001;
    public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static final int abc_popup_enter = 0x7f010003;
    public static final int abc_popup_exit = 0x7f010004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static final int abc_slide_in_bottom = 0x7f010006;
    public static final int abc_slide_in_top = 0x7f010007;
    public static final int abc_slide_out_bottom = 0x7f010008;
    public static final int abc_slide_out_top = 0x7f010009;
    public static final int abc_tooltip_enter = 0x7f01000a;
    public static final int abc_tooltip_exit = 0x7f01000b;
    /**
     * The values are not contiguous: they jump from 0x7f01000b to 0x7f01001b here, so one id must
     * never be derived from another by adding an offset.
     */
    public static final int bullet_bottom_dialog_enter = 0x7f01001b;
    public static final int bullet_bottom_dialog_exit = 0x7f01001c;
    /**
     * Decimal literals belong to the same ascending run as the hex ones: 2130771997 equals
     * 0x7f01001d, right after the 0x7f01001c above.
     */
    public static final int cj_pay_activity_add_in_animation = 2130771997;
    public static final int cj_pay_activity_fade_in_animation = 2130771998;
    public static final int cj_pay_activity_fade_out_animation = 2130771999;
    public static final int cj_pay_activity_remove_out_animation = 2130772000;
    /**
     * Interpolator ids share this range with the animations; 0x7f010021 directly follows
     * 2130772000, which is 0x7f010020.
     */
    public static final int cj_pay_expo_easeout_interpolator = 0x7f010021;
    public static final int cj_pay_fragment_down_out_animation = 2130772002;
    public static final int cj_pay_fragment_up_in_animation = 2130772003;
    public static final int cj_pay_quadratic_easein_interpolator = 0x7f010024;
    public static final int cj_pay_slide_in_from_bottom_with_bezier = 2130772005;
    public static final int cj_pay_slide_out_to_bottom_with_bezier = 2130772006;
    public static final int cj_pay_slide_right_in = 2130772007;
    public static final int ec_alpha_in = 0x7f010033;
    public static final int ec_alpha_out = 0x7f010034;
    public static final int ec_base_enter = 0x7f010035;
    public static final int ec_base_exit = 0x7f010036;
    public static final int ec_bottom_in = 0x7f010037;
    public static final int ec_bottom_out = 0x7f010038;
    public static final int ec_commerce_activity_in = 0x7f010039;
    public static final int ec_commerce_activity_out = 0x7f01003a;
    public static final int ec_commerce_pre_out = 0x7f01003b;
    public static final int ec_pop_bottom_in = 0x7f01003c;
    public static final int ec_pop_bottom_out = 0x7f01003d;
    public static final int ec_pop_slide_in = 0x7f01003e;
    public static final int ec_pop_slide_out = 0x7f01003f;
    public static final int ec_slide_in = 0x7f010040;
    public static final int ec_slide_out = 0x7f010041;
    public static final int ec_zoom_in = 0x7f010042;
    public static final int ec_zoom_out = 0x7f010043;
    public static final int shopping_popup_fade_in = 0x7f010058;
    public static final int shopping_popup_fade_out = 0x7f010059;

    /**
     * The private constructor, together with the final class, means the class is never
     * instantiated or subclassed and serves only as a holder for these constants.
     */
    private R$anim() {
    }
}
