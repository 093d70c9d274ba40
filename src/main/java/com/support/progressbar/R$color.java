/*
 * Holds the ids of the color resources used by the progress-bar widgets, mostly in the 0x7f0605xx
 * and 0x7f0606xx ranges. As compile-time constants they are inlined into callers, so a changed
 * value reaches only recompiled code.
 */
package com.support.progressbar;

public final class R$color {

    /**
     * The three circular-progress colors sit together at 0x7f06036c to 0x7f06036e, well apart from
     * the install and loading colors.
     */
    public static final int coui_circular_progress_shadow_color = 0x7f06036c;

    public static final int coui_circular_progressbar_default_track_primary_tint = 0x7f06036d;

    public static final int coui_circular_progressbar_default_track_secondary_tint = 0x7f06036e;

    public static final int coui_install_load_progress_circle_color_pause = 0x7f060566;

    public static final int coui_install_load_progress_circle_color_reload = 0x7f060567;

    public static final int coui_install_load_progress_text_color_in_progress = 0x7f060568;

    public static final int coui_loading_view_backgroud_circle__default_color = 0x7f06057c;

    public static final int coui_loading_view_default_color = 0x7f06057d;

    /**
     * couiLoadingViewMediumColor has a far lower id (0x7f0601e3) than the fields around it, so
     * these fields are not in id order and no value can be inferred from its position.
     */
    public static final int couiLoadingViewMediumColor = 0x7f0601e3;

    /**
     * Normal, disabled, light and dark variants are each separate entries with their own ids.
     */
    public static final int coui_progressbar_background_color_disabled = 0x7f0605fa;

    public static final int coui_progressbar_background_color_normal = 0x7f0605fb;

    public static final int coui_progressbar_background_dark_color_disabled = 0x7f0605fc;

    public static final int coui_progressbar_background_dark_color_normal = 0x7f0605fd;

    public static final int coui_progressbar_background_light_color_disabled = 0x7f0605fe;

    public static final int coui_progressbar_background_light_color_normal = 0x7f0605ff;

    public static final int coui_progressbar_background_selector = 0x7f060600;

    public static final int coui_progressbar_color_disabled = 0x7f060601;

    public static final int coui_progressbar_dark_color_disabled = 0x7f060602;

    public static final int coui_progressbar_light_color_disabled = 0x7f060603;

    public static final int coui_progressbar_progress_color_disabled = 0x7f060604;

    public static final int coui_progressbar_progress_dark_color_disabled = 0x7f060605;

    public static final int coui_progressbar_progress_light_color_disabled = 0x7f060606;

    public static final int coui_progressbar_progress_selector = 0x7f060607;

    public static final int coui_tint_selector = 0x7f060694;

    public static final int coui_upload_or_download_paintcolor = 0x7f0606a5;

    private R$color() {
    }
}
