/*
 * Lists int identifiers for the dimension resources that size and pad the input widgets: code
 * input cells, edit text padding with and without a title, the lock-screen password card, input
 * preferences and single or multi input cards. Each field is only an id, and the real size is
 * resolved at run time through the resource system. A dimension can therefore differ by device
 * configuration without this class changing. Because the fields are constant ints, classes that
 * read them hold copies of the values and need rebuilding when one changes.
 */
package com.support.input;

public final class R$dimen {
    /**
     * Card input ids cover the password start margin, the multi-line edit text padding, height and
     * vertical margin, and the single card top padding.
     */
    public static final int coui_card_input_password_margin_start = 2131165710;
    public static final int coui_card_multi_edittext_padding = 2131165713;
    public static final int coui_card_multi_input_height = 2131165714;
    public static final int coui_card_multi_input_margin_vertical = 2131165715;
    public static final int coui_card_single_input_padding_top = 2131165716;
    /**
     * Code input cell ids cover one cell's height, width, corner radius, stroke width, text size
     * and security circle radius, and the layout start margin.
     */
    public static final int coui_code_input_cell_height = 2131165784;
    /**
     * The cell horizontal margin has three separate ids (plain, max and min), and reading one
     * resolves only that value, not the others.
     */
    public static final int coui_code_input_cell_margin_horizontal = 2131165785;
    public static final int coui_code_input_cell_max_margin_horizontal = 2131165786;
    public static final int coui_code_input_cell_min_margin_horizontal = 2131165787;
    public static final int coui_code_input_cell_radius = 2131165788;
    public static final int coui_code_input_cell_security_circle_radius = 2131165789;
    public static final int coui_code_input_cell_stroke_width = 2131165790;
    public static final int coui_code_input_cell_text_size = 2131165791;
    public static final int coui_code_input_cell_width = 2131165792;
    public static final int coui_code_input_layout_margin_start = 2131165793;
    public static final int coui_inputView_edittext_content_minheight = 2131166120;
    public static final int coui_inputView_title_minheight = 2131166121;
    public static final int coui_input_button_layout_margin_start = 2131166122;
    public static final int coui_input_edit_count_margin_bottom = 2131166123;
    public static final int coui_input_edit_count_margin_top = 2131166124;
    /**
     * Padding for error text and edit text comes in paired has-title and no-title ids. Which one
     * applies is chosen by the code that reads them, not here.
     */
    public static final int coui_input_edit_error_text_has_title_padding_bottom = 2131166125;
    public static final int coui_input_edit_error_text_no_title_padding_bottom = 2131166126;
    public static final int coui_input_edit_text_error_padding_bottom = 2131166127;
    public static final int coui_input_edit_text_has_title_padding_bottom = 2131166128;
    public static final int coui_input_edit_text_has_title_padding_top = 2131166129;
    public static final int coui_input_edit_text_no_title_padding_bottom_inPreference = 2131166133;
    public static final int coui_input_edit_text_no_title_padding_top_inPreference = 2131166135;
    public static final int coui_input_edit_text_padding_end = 2131166136;
    public static final int coui_input_eye_has_title_padding_top = 2131166137;
    public static final int coui_input_eye_no_title_padding_top = 2131166138;
    /**
     * Lock-screen password ids group the card's max height and padding, the desktop width, the
     * edit and icon margins, the overall height, two setting widths and the title's top and bottom
     * padding.
     */
    public static final int coui_input_lock_screen_pwd_card_max_height = 2131166139;
    public static final int coui_input_lock_screen_pwd_card_padding = 2131166140;
    public static final int coui_input_lock_screen_pwd_desktop_width = 2131166141;
    public static final int coui_input_lock_screen_pwd_edit_margin = 2131166142;
    public static final int coui_input_lock_screen_pwd_height = 2131166143;
    public static final int coui_input_lock_screen_pwd_icon_margin = 2131166144;
    public static final int coui_input_lock_screen_pwd_setting1_width = 2131166145;
    public static final int coui_input_lock_screen_pwd_setting_width = 2131166146;
    public static final int coui_input_lock_screen_pwd_title_padding_bottom = 2131166147;
    public static final int coui_input_lock_screen_pwd_title_padding_top = 2131166148;
    /**
     * Input preference ids cover the button start margin, start and end padding, title padding and
     * max width, stroke width and text size.
     */
    public static final int coui_input_preference_button_margin_start = 2131166150;
    public static final int coui_input_preference_padding_end = 2131166151;
    public static final int coui_input_preference_padding_start = 2131166152;
    public static final int coui_input_preference_single_title_padding_bottom = 2131166153;
    public static final int coui_input_preference_single_title_padding_top = 2131166154;
    public static final int coui_input_preference_stroke_width = 2131166155;
    public static final int coui_input_preference_text_size = 2131166156;
    public static final int coui_input_preference_title_max_width = 2131166157;
    public static final int coui_input_preference_title_padding_bottom = 2131166158;
    public static final int coui_input_preference_title_padding_top = 2131166159;
    /**
     * Input view ids cover the count end margin, custom button and password icon sizes, and the
     * delete button end margin used beside a password icon.
     */
    public static final int coui_inputview_count_margin_end = 2131166160;
    public static final int coui_inputview_custom_button_size = 2131166161;
    public static final int coui_inputview_delete_button_margin_end_with_passwordicon = 2131166162;
    public static final int coui_inputview_password_size = 2131166163;
    public static final int coui_list_input_head_or_tail_padding = 2131166190;
    /**
     * The tiny horizontal margin is its own id beside the normal one; the attribute listIsTiny in
     * R$attr carries the matching name.
     */
    public static final int coui_preference_input_margin_horizontal = 2131166467;
    public static final int coui_preference_input_margin_horizontal_tiny = 2131166468;
    /**
     * For single input edit text, separate verticalTop and verticalBottom ids sit beside a plain
     * vertical id, so top and bottom padding can be resolved apart.
     */
    public static final int coui_single_input_edit_text_has_title_button_padding_bottom = 2131166646;
    public static final int coui_single_input_edit_text_has_title_padding_bottom = 2131166647;
    public static final int coui_single_input_edit_text_has_title_padding_top = 2131166648;
    public static final int coui_single_input_edit_text_padding_vertical = 2131166649;
    public static final int coui_single_input_edit_text_padding_verticalBottom = 2131166650;
    public static final int coui_single_input_edit_text_padding_verticalTop = 2131166651;
    public static final int coui_single_input_title_padding_top = 2131166652;
    public static final int coui_textinput_rect_padding_middle = 2131166855;
    /**
     * This is the only id here with the support_ prefix. It names a preference category title
     * start margin rather than an input widget size.
     */
    public static final int support_preference_category_layout_title_margin_start = 2131168272;

    /**
     * Private constructor: the class is a namespace for constants and is never instantiated.
     */
    private R$dimen() {
    }
}
