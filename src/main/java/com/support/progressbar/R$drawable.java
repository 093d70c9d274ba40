/*
 * Holds the 0x7f08xxxx ids of the drawables for the install progress circle, the indeterminate
 * horizontal progress bar and the rating bar stars.
 */
package com.support.progressbar;

public final class R$drawable {

    public static final int coui_install_load_progress_circle_load = 0x7f0803cc;

    public static final int coui_install_load_progress_circle_pause = 0x7f0803cd;

    public static final int coui_install_load_progress_circle_reload = 0x7f0803ce;

    public static final int coui_progress_indeterminate_horizontal = 0x7f080412;

    /**
     * The three indeterminate frames have consecutive ids, 0x7f080414 to 0x7f080416.
     */
    public static final int coui_progressbar_indeterminate1 = 0x7f080414;

    public static final int coui_progressbar_indeterminate2 = 0x7f080415;

    public static final int coui_progressbar_indeterminate3 = 0x7f080416;

    /**
     * Stars come in big and small sizes with half, off and on states, six ids, plus one rating bar
     * drawable per size.
     */
    public static final int coui_rate_star_big_half = 0x7f080418;

    public static final int coui_rate_star_big_off = 0x7f080419;

    public static final int coui_rate_star_big_on = 0x7f08041a;

    public static final int coui_rate_star_small_half = 0x7f08041b;

    public static final int coui_rate_star_small_off = 0x7f08041c;

    public static final int coui_rate_star_small_on = 0x7f08041d;

    public static final int coui_ratingbar_drawable_big = 0x7f08041e;

    public static final int coui_ratingbar_drawable_small = 0x7f08041f;

    private R$drawable() {
    }
}
