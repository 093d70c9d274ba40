/*
 * Holds ids for the install progress text and apostrophe, the loading view access string and six
 * Lottie loading json names.
 */
package com.support.progressbar;

public final class R$string {

    public static final int coui_install_download_progress_textview = 0x7f1301ce;

    public static final int coui_install_load_progress_apostrophe = 0x7f1301cf;

    public static final int coui_loading_view_access_string = 0x7f1301d4;

    /**
     * Dark, plain and light json names for large and then small, six consecutive ids from
     * 0x7f1301d6 to 0x7f1301db.
     */
    public static final int coui_lottie_loading_large_dark_json = 0x7f1301d6;

    public static final int coui_lottie_loading_large_json = 0x7f1301d7;

    public static final int coui_lottie_loading_large_light_json = 0x7f1301d8;

    public static final int coui_lottie_loading_small_dark_json = 0x7f1301d9;

    public static final int coui_lottie_loading_small_json = 0x7f1301da;

    public static final int coui_lottie_loading_small_light_json = 0x7f1301db;

    private R$string() {
    }
}
