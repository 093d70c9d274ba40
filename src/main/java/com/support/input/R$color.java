/*
 * Gives int identifiers for the color resources of the input widgets: eye button states, edit text
 * focus, hint and delete colors, lock-screen password view colors and text input strokes. Code
 * passes these ids to resource lookups and holds no color values itself.
 */
package com.support.input;

public final class R$color {
    /**
     * Each eye button variant (disabled, normal, pressed, dark normal, light normal) is its own
     * id, so a caller picks a variant by choosing a field, not by passing a state.
     */
    public static final int coui_btn_eye_color_disabled = 2131100458;
    public static final int coui_btn_eye_color_normal = 2131100459;
    public static final int coui_btn_eye_color_pressed = 2131100460;
    public static final int coui_btn_eye_dark_color_normal = 2131100461;
    public static final int coui_btn_eye_light_color_normal = 2131100462;
    public static final int coui_btn_eye_slash_color_left_top = 2131100463;
    public static final int coui_btn_eye_slash_dark_color_left_top = 2131100464;
    public static final int coui_btn_eye_slash_light_color_left_top = 2131100465;
    public static final int coui_code_input_security_circle_color = 2131100531;
    public static final int coui_edit_text_color_focused_black = 2131100991;
    public static final int coui_edit_text_color_hint = 2131100992;
    public static final int coui_edit_text_color_unfocused_black = 2131100994;
    public static final int coui_edit_text_delete_bg_color_normal = 2131100995;
    public static final int coui_edit_text_delete_bg_color_normal_dark = 2131100996;
    public static final int coui_edit_text_delete_bg_color_normal_light = 2131100997;
    public static final int coui_edit_text_delete_bg_color_pressed_dark = 2131100998;
    public static final int coui_input_lock_screen_pwd_view_bg_color_desktop = 2131101027;
    public static final int coui_input_lock_screen_pwd_view_edittext_text_color_desktop = 2131101028;
    public static final int coui_input_title_color = 2131101029;
    /**
     * Default and dark stroke colors are separate ids, so switching theme means reading the other
     * field, not changing a value here.
     */
    public static final int coui_textinput_stroke_color_default = 2131101320;
    public static final int coui_textinput_stroke_color_default_dark = 2131101321;

    /**
     * Private so the class is never instantiated; it is only a holder for static constants.
     */
    private R$color() {
    }
}
