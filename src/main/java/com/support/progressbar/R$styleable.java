/*
 * Groups the attribute ids each widget reads into int arrays, one per widget, and gives every
 * attribute its position in its array. An array is what Android's obtainStyledAttributes takes,
 * and the TypedArray it returns is indexed by the same positions, so the Name_attr constants serve
 * as the index argument of its getters. Each array lists R$attr values in ascending order, and
 * each index constant must equal its attribute's position; reordering an array without renumbering
 * its constants makes later attributes read the wrong values.
 */
package com.support.progressbar;

public final class R$styleable {

    /**
     * Indices run 0 to 6; index 5 is couiCircleProgressBarType, entry 0x7f040220, because the
     * three ...Style attributes between Height and Type are not in the array.
     */
    public static final int COUICircleProgressBar_couiCircleMax = 0x00000000;

    public static final int COUICircleProgressBar_couiCircleProgress = 0x00000001;

    public static final int COUICircleProgressBar_couiCircleProgressBarBgCircleColor = 0x00000002;

    public static final int COUICircleProgressBar_couiCircleProgressBarColor = 0x00000003;

    public static final int COUICircleProgressBar_couiCircleProgressBarHeight = 0x00000004;

    public static final int COUICircleProgressBar_couiCircleProgressBarType = 0x00000005;

    public static final int COUICircleProgressBar_couiCircleProgressBarWidth = 0x00000006;

    /**
     * Indices run 0 to 9, and Size is index 6 (0x7f04022a) because LargeStyle and MediumStyle at
     * 0x7f040228 and 0x7f040229 are left out.
     */
    public static final int COUICircularProgressBar_couiCircularErrorDrawableTint = 0x00000000;

    public static final int COUICircularProgressBar_couiCircularMax = 0x00000001;

    public static final int COUICircularProgressBar_couiCircularPauseDrawableTint = 0x00000002;

    public static final int COUICircularProgressBar_couiCircularProgress = 0x00000003;

    public static final int COUICircularProgressBar_couiCircularProgressBarColor = 0x00000004;

    public static final int COUICircularProgressBar_couiCircularProgressBarHeight = 0x00000005;

    public static final int COUICircularProgressBar_couiCircularProgressBarSize = 0x00000006;

    public static final int COUICircularProgressBar_couiCircularProgressBarTrackColor = 0x00000007;

    public static final int COUICircularProgressBar_couiCircularProgressBarType = 0x00000008;

    public static final int COUICircularProgressBar_couiCircularProgressBarWidth = 0x00000009;

    /**
     * Eleven entries, so loadingTips at 0x0000000a is index 10, the last slot, holding 0x7f0406ea.
     */
    public static final int COUICompProgressIndicator_couiAutoPlay = 0x00000000;

    public static final int COUICompProgressIndicator_couiLoadingType = 0x00000001;

    public static final int COUICompProgressIndicator_couiLottieLoadingJsonName = 0x00000002;

    /**
     * couiLottieLoadingRawRes (0x7f04031b) is in this array only; COUILottieLoadingView has the
     * json name, height and width but not this one.
     */
    public static final int COUICompProgressIndicator_couiLottieLoadingRawRes = 0x00000003;

    public static final int COUICompProgressIndicator_couiLottieLoadingViewHeight = 0x00000004;

    public static final int COUICompProgressIndicator_couiLottieLoadingViewWidth = 0x00000005;

    public static final int COUICompProgressIndicator_couiRepeatCount = 0x00000006;

    public static final int COUICompProgressIndicator_couiSmallLottieLoadingViewHeight = 0x00000007;

    public static final int COUICompProgressIndicator_couiSmallLottieLoadingViewWidth = 0x00000008;

    public static final int COUICompProgressIndicator_couiTextFix = 0x00000009;

    public static final int COUICompProgressIndicator_loadingTips = 0x0000000a;

    /**
     * Three entries; NeedRadius is index 2 although its id is three above BackgroundColor, because
     * couiHorizontalProgressBarStyle is left out.
     */
    public static final int COUIHorizontalProgressBar_couiHorizontalProgressBarBackgroundColor = 0x00000000;

    public static final int COUIHorizontalProgressBar_couiHorizontalProgressBarProgressColor = 0x00000001;

    public static final int COUIHorizontalProgressBar_couiHorizontalProgressNeedRadius = 0x00000002;

    /**
     * Thirteen entries, from brightness at 0 to disabledColor at 12 (0x0000000c), spanning ids
     * 0x7f0400d5 to 0x7f0404e8.
     */
    public static final int COUIInstallLoadProgress_brightness = 0x00000000;

    public static final int COUIInstallLoadProgress_couiInstallDefaultColor = 0x00000001;

    public static final int COUIInstallLoadProgress_couiInstallGiftBg = 0x00000002;

    public static final int COUIInstallLoadProgress_couiInstallPadding = 0x00000003;

    public static final int COUIInstallLoadProgress_couiInstallTextsize = 0x00000004;

    public static final int COUIInstallLoadProgress_couiInstallTextview = 0x00000005;

    public static final int COUIInstallLoadProgress_couiInstallViewHeight = 0x00000006;

    public static final int COUIInstallLoadProgress_couiInstallViewWidth = 0x00000007;

    public static final int COUIInstallLoadProgress_couiStyle = 0x00000008;

    public static final int COUIInstallLoadProgress_couiThemeColor = 0x00000009;

    public static final int COUIInstallLoadProgress_couiThemeColorSecondary = 0x0000000a;

    public static final int COUIInstallLoadProgress_couiThemeTextColor = 0x0000000b;

    public static final int COUIInstallLoadProgress_disabledColor = 0x0000000c;

    /**
     * Ten entries; couiState at 4 is followed by the four coui_state_ attributes at 5 to 8, and
     * loadingButtonNeedVibrate is 9.
     */
    public static final int COUILoadProgress_couiDefaultDrawable = 0x00000000;

    public static final int COUILoadProgress_couiLoadProgressColor = 0x00000001;

    public static final int COUILoadProgress_couiMax = 0x00000002;

    public static final int COUILoadProgress_couiProgress = 0x00000003;

    public static final int COUILoadProgress_couiState = 0x00000004;

    public static final int COUILoadProgress_coui_state_default = 0x00000005;

    public static final int COUILoadProgress_coui_state_fail = 0x00000006;

    public static final int COUILoadProgress_coui_state_ing = 0x00000007;

    public static final int COUILoadProgress_coui_state_wait = 0x00000008;

    public static final int COUILoadProgress_loadingButtonNeedVibrate = 0x00000009;

    /**
     * Type is index 3 (0x7f040316) because the three style attributes from 0x7f040313 to
     * 0x7f040315, lying between Height and Type, are not in the array.
     */
    public static final int COUILoadingView_couiLoadingViewBgCircleColor = 0x00000000;

    public static final int COUILoadingView_couiLoadingViewColor = 0x00000001;

    public static final int COUILoadingView_couiLoadingViewHeight = 0x00000002;

    public static final int COUILoadingView_couiLoadingViewType = 0x00000003;

    public static final int COUILoadingView_couiLoadingViewWidth = 0x00000004;

    /**
     * The same attributes sit at 2, 4 and 5 in COUICompProgressIndicator but at 0, 1 and 2 here,
     * so an index is only valid with the array whose name it carries.
     */
    public static final int COUILottieLoadingView_couiLottieLoadingJsonName = 0x00000000;

    public static final int COUILottieLoadingView_couiLottieLoadingViewHeight = 0x00000001;

    public static final int COUILottieLoadingView_couiLottieLoadingViewWidth = 0x00000002;

    /**
     * Same order as the COUICircleProgressBar_ indices above; 0x7f040216, R$attr.couiCircleMax, is
     * index 0.
     */
    public static final int[] COUICircleProgressBar = {
            0x7f040216, 0x7f040219, 0x7f04021a, 0x7f04021b, 0x7f04021c, 0x7f040220,
            0x7f040221
    };

    public static final int[] COUICircularProgressBar = {
            0x7f040222, 0x7f040223, 0x7f040224, 0x7f040225, 0x7f040226, 0x7f040227,
            0x7f04022a, 0x7f04022c, 0x7f04022d, 0x7f04022e
    };

    public static final int[] COUICompProgressIndicator = {
            0x7f0401e1, 0x7f04030f, 0x7f04031a, 0x7f04031b, 0x7f04031c, 0x7f04031e,
            0x7f040370, 0x7f0403d2, 0x7f0403d3, 0x7f04043d, 0x7f0406ea
    };

    public static final int[] COUIHorizontalProgressBar = {
            0x7f0402d7, 0x7f0402d8, 0x7f0402da
    };

    /**
     * Position 9 holds 0x7f040445, R$attr.couiThemeColor, matching
     * COUIInstallLoadProgress_couiThemeColor.
     */
    public static final int[] COUIInstallLoadProgress = {
            0x7f0400d5, 0x7f0402e9, 0x7f0402ea, 0x7f0402ef, 0x7f0402f0,
            0x7f0402f1, 0x7f0402f2, 0x7f0402f3, 0x7f0403e1, 0x7f040445,
            0x7f040446, 0x7f040448, 0x7f0404e8
    };

    public static final int[] COUILoadProgress = {
            0x7f040295, 0x7f04030d, 0x7f040325, 0x7f040366, 0x7f0403d8,
            0x7f0404a5, 0x7f0404a6, 0x7f0404a7, 0x7f0404a9, 0x7f0406e7
    };

    public static final int[] COUILoadingView = {
            0x7f040310, 0x7f040311, 0x7f040312, 0x7f040316, 0x7f040317
    };

    /**
     * 0x7f04031b falls between the first two ids in R$attr but is not in this array, so the height
     * attribute is index 1.
     */
    public static final int[] COUILottieLoadingView = {
            0x7f04031a, 0x7f04031c, 0x7f04031e
    };

    /**
     * The private constructor keeps the class from being instantiated, since it only groups
     * constants and arrays.
     */
    private R$styleable() {
    }
}
