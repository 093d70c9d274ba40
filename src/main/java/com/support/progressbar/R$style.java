/*
 * Holds the 0x7f14xxxx ids of the style resources for this package's progress widgets. By the
 * Android naming rule a style name's dots become underscores in its field name, so
 * Widget_COUI_ProgressBar_Large identifies the style written Widget.COUI.ProgressBar.Large in
 * resources. Like the other constants here they are inlined into callers at compile time.
 */
package com.support.progressbar;

public final class R$style {

    /**
     * The two styles without the Widget_ prefix have the lowest ids, 0x7f1401f1 and 0x7f1401f2.
     */
    public static final int COUIProgressHorizontal = 0x7f1401f1;

    public static final int COUIRatingBarSmall = 0x7f1401f2;

    /**
     * Circle progress bar styles come in base, Large and Medium; the circular ones add FollowTheme
     * and OnImage variants under Large and Medium.
     */
    public static final int Widget_COUI_COUICircleProgressBar = 0x7f140516;

    public static final int Widget_COUI_COUICircleProgressBar_Large = 0x7f140517;

    public static final int Widget_COUI_COUICircleProgressBar_Medium = 0x7f140518;

    public static final int Widget_COUI_COUICircularProgressBar = 0x7f140519;

    public static final int Widget_COUI_COUICircularProgressBar_Large = 0x7f14051a;

    public static final int Widget_COUI_COUICircularProgressBar_Large_FollowTheme = 0x7f14051b;

    public static final int Widget_COUI_COUICircularProgressBar_Large_OnImage = 0x7f14051c;

    public static final int Widget_COUI_COUICircularProgressBar_Medium = 0x7f14051d;

    public static final int Widget_COUI_COUICircularProgressBar_Medium_FollowTheme = 0x7f14051e;

    public static final int Widget_COUI_COUICircularProgressBar_Medium_OnImage = 0x7f14051f;

    /**
     * Styles for a small Lottie view in a menu and for a tips text view, with a Vertical variant
     * of the latter.
     */
    public static final int Widget_COUI_COUICompProgressIndicator_SmallLottieViewStyleInMenu = 0x7f140520;

    public static final int Widget_COUI_COUICompProgressIndicator_TipsTextView = 0x7f140521;

    public static final int Widget_COUI_COUICompProgressIndicator_TipsTextView_Vertical = 0x7f140522;

    /**
     * Load progress styles: a base one, InstallDownload with Circle, Large and Small variants, and
     * Transfer.
     */
    public static final int Widget_COUI_COUILoadProgress = 0x7f140529;

    public static final int Widget_COUI_COUILoadProgress_InstallDownload = 0x7f14052a;

    public static final int Widget_COUI_COUILoadProgress_InstallDownloadCircle = 0x7f14052b;

    public static final int Widget_COUI_COUILoadProgress_InstallDownloadLarge = 0x7f14052c;

    public static final int Widget_COUI_COUILoadProgress_InstallDownloadSmall = 0x7f14052d;

    public static final int Widget_COUI_COUILoadProgress_Transfer = 0x7f14052e;

    public static final int Widget_COUI_COUILoadingView = 0x7f14052f;

    public static final int Widget_COUI_COUILoadingView_Large = 0x7f140530;

    public static final int Widget_COUI_COUILoadingView_Medium = 0x7f140531;

    /**
     * Lottie loading view styles pair Dark and Light with both the default and the Large size.
     */
    public static final int Widget_COUI_COUILottieLoadingView = 0x7f140536;

    public static final int Widget_COUI_COUILottieLoadingView_Dark = 0x7f140537;

    public static final int Widget_COUI_COUILottieLoadingView_Large = 0x7f140538;

    public static final int Widget_COUI_COUILottieLoadingView_Large_Dark = 0x7f140539;

    public static final int Widget_COUI_COUILottieLoadingView_Large_Light = 0x7f14053a;

    public static final int Widget_COUI_COUILottieLoadingView_Light = 0x7f14053b;

    /**
     * The Widget_COUI_ProgressBar family runs over consecutive ids 0x7f140583 to 0x7f14058a, with
     * Horizontal, Inverse, Large, Small and Title variants.
     */
    public static final int Widget_COUI_ProgressBar = 0x7f140583;

    public static final int Widget_COUI_ProgressBar_Horizontal = 0x7f140584;

    public static final int Widget_COUI_ProgressBar_Inverse = 0x7f140585;

    public static final int Widget_COUI_ProgressBar_Large = 0x7f140586;

    public static final int Widget_COUI_ProgressBar_Large_Inverse = 0x7f140587;

    public static final int Widget_COUI_ProgressBar_Small = 0x7f140588;

    public static final int Widget_COUI_ProgressBar_Small_Inverse = 0x7f140589;

    public static final int Widget_COUI_ProgressBar_Small_Title = 0x7f14058a;

    private R$style() {
    }
}
