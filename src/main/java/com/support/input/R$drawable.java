/*
 * Gives int identifiers for the drawable resources of the input widgets: eye on and off icons with
 * animated, desktop and disabled forms, password and warning backgrounds, lock-screen next button
 * backgrounds and sources, cursors and delete icons. Each field is an id handed to the resource
 * system, never a loaded image.
 */
package com.support.input;

public final class R$drawable {
    /**
     * Eye icons come as separate ids per form (plain, anim, anim desktop, desktop, disabled) for
     * both off and on, ten in all, so on and off forms line up by suffix.
     */
    public static final int coui_btn_eye_off = 2131231577;
    public static final int coui_btn_eye_off_anim = 2131231578;
    public static final int coui_btn_eye_off_anim_desktop = 2131231579;
    public static final int coui_btn_eye_off_desktop = 2131231580;
    public static final int coui_btn_eye_off_disabled = 2131231581;
    public static final int coui_btn_eye_on = 2131231582;
    public static final int coui_btn_eye_on_anim = 2131231583;
    public static final int coui_btn_eye_on_anim_desktop = 2131231584;
    public static final int coui_btn_eye_on_desktop = 2131231585;
    public static final int coui_btn_eye_on_disabled = 2131231586;
    public static final int coui_edittext_password_icon = 2131231657;
    public static final int coui_edittext_password_icon_desktop = 2131231658;
    public static final int coui_edittext_warning_background = 2131231659;
    public static final int coui_edittext_warning_background_normal = 2131231660;
    /**
     * The lock-screen next button has distinct bg and src ids, each with an _allow counterpart, so
     * an allowed look is a different resource, not a tint of the same one.
     */
    public static final int coui_input_lock_screen_pwd_next_bg = 2131231685;
    public static final int coui_input_lock_screen_pwd_next_desktop_bg = 2131231686;
    public static final int coui_input_lock_screen_pwd_next_desktop_bg_allow = 2131231687;
    public static final int coui_input_lock_screen_pwd_next_desktop_src = 2131231688;
    public static final int coui_input_lock_screen_pwd_next_desktop_src_allow = 2131231689;
    public static final int coui_input_lock_screen_pwd_next_src = 2131231690;
    public static final int coui_input_lock_screen_pwd_next_src_allow = 2131231691;
    public static final int coui_number_text_cursor_default = 2131231725;
    public static final int coui_number_text_select_middle_tint = 2131231726;
    public static final int ic_default_delete = 2131231955;
    public static final int ic_edit_text_delete_desk_white = 2131231960;
    public static final int ic_lock_screen_pwd_input_desktop_cursor = 2131231973;

    /**
     * Private so no instance is made; only the static fields are used.
     */
    private R$drawable() {
    }
}
