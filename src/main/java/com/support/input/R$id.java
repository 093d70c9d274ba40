/*
 * Holds int identifiers for view ids used in the input widgets' layouts: containers, buttons, the
 * count and error text, the title and the lock-screen card. Code looks up views with these values,
 * so an id must match what the inflated layout declares.
 */
package com.support.input;

public final class R$id {
    public static final int button_layout = 2131362058;
    public static final int checkbox_password = 2131362090;
    public static final int close = 2131362105;
    public static final int code_container_edittext = 2131362109;
    public static final int code_container_layout = 2131362110;
    public static final int coui_lock_screen_pwd_input_view = 2131362194;
    public static final int delete_button = 2131362255;
    public static final int desktop = 2131362266;
    public static final int edittext_container = 2131362316;
    public static final int header_container = 2131362428;
    public static final int input_count = 2131362512;
    public static final int input_layout = 2131362514;
    public static final int iv_intput_next = 2131362553;
    public static final int lock_screen_pwd_card = 2131362629;
    /**
     * The ids number, numberPassword, off, on, open, setting and setting_number share this one id
     * space with the view ids above, each with its own distinct value.
     */
    public static final int number = 2131362773;
    public static final int numberPassword = 2131362774;
    public static final int off = 2131362775;
    public static final int on = 2131362776;
    public static final int open = 2131362782;
    public static final int setting = 2131362990;
    public static final int setting_number = 2131362991;
    public static final int single_card = 2131363003;
    public static final int text = 2131363115;
    public static final int text_input_error = 2131363134;
    public static final int title = 2131363167;

    /**
     * Private to block instantiation of a class that only holds constants.
     */
    private R$id() {
    }
}
