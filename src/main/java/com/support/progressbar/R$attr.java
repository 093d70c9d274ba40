/*
 * Holds the integer ids of the attributes that this progress-bar package's widgets can be given in
 * layouts, themes and styles, all in the 0x7f04xxxx range. R$styleable repeats most of these
 * values inside its arrays, so an id changed here must be changed identically there. Being static
 * final int constants, they are inlined into every class compiled against them, so a new value
 * only reaches code that is recompiled.
 */
package com.support.progressbar;

/**
 * Each field is named after the attribute it identifies, and the fields are kept in ascending id
 * order.
 */
public final class R$attr {

    /**
     * brightness has the lowest id in R$styleable.COUIInstallLoadProgress, so it is index 0 there.
     */
    public static final int brightness = 0x7f0400d5;

    public static final int couiAutoPlay = 0x7f0401e1;

    /**
     * The seven non-style ids from 0x7f040216 to 0x7f040221 make up
     * R$styleable.COUICircleProgressBar in this order; the three ...Style attributes between them
     * have no place in that array.
     */
    public static final int couiCircleMax = 0x7f040216;

    public static final int couiCircleProgress = 0x7f040219;

    public static final int couiCircleProgressBarBgCircleColor = 0x7f04021a;

    public static final int couiCircleProgressBarColor = 0x7f04021b;

    public static final int couiCircleProgressBarHeight = 0x7f04021c;

    public static final int couiCircleProgressBarLargeStyle = 0x7f04021d;

    public static final int couiCircleProgressBarMediumStyle = 0x7f04021e;

    public static final int couiCircleProgressBarStyle = 0x7f04021f;

    public static final int couiCircleProgressBarType = 0x7f040220;

    public static final int couiCircleProgressBarWidth = 0x7f040221;

    /**
     * The ten non-style circular attributes form R$styleable.COUICircularProgressBar; LargeStyle,
     * MediumStyle and Style (0x7f040228, 0x7f040229, 0x7f04022b) are left out of it.
     */
    public static final int couiCircularErrorDrawableTint = 0x7f040222;

    public static final int couiCircularMax = 0x7f040223;

    public static final int couiCircularPauseDrawableTint = 0x7f040224;

    public static final int couiCircularProgress = 0x7f040225;

    public static final int couiCircularProgressBarColor = 0x7f040226;

    public static final int couiCircularProgressBarHeight = 0x7f040227;

    public static final int couiCircularProgressBarLargeStyle = 0x7f040228;

    public static final int couiCircularProgressBarMediumStyle = 0x7f040229;

    public static final int couiCircularProgressBarSize = 0x7f04022a;

    public static final int couiCircularProgressBarStyle = 0x7f04022b;

    public static final int couiCircularProgressBarTrackColor = 0x7f04022c;

    public static final int couiCircularProgressBarType = 0x7f04022d;

    public static final int couiCircularProgressBarWidth = 0x7f04022e;

    public static final int couiDefaultDrawable = 0x7f040295;

    /**
     * couiHorizontalProgressBarStyle (0x7f0402d9) sits between the colors and NeedRadius but is
     * not in R$styleable.COUIHorizontalProgressBar, which is why NeedRadius is index 2 there and
     * not 3.
     */
    public static final int couiHorizontalProgressBarBackgroundColor = 0x7f0402d7;

    public static final int couiHorizontalProgressBarProgressColor = 0x7f0402d8;

    public static final int couiHorizontalProgressBarStyle = 0x7f0402d9;

    public static final int couiHorizontalProgressNeedRadius = 0x7f0402da;

    /**
     * Default color through view width are indices 1 to 7 of R$styleable.COUIInstallLoadProgress,
     * while the four ...Style attributes between gift bg and padding have no index.
     */
    public static final int couiInstallDefaultColor = 0x7f0402e9;

    public static final int couiInstallGiftBg = 0x7f0402ea;

    public static final int couiInstallLoadProgressCircleStyle = 0x7f0402eb;

    public static final int couiInstallLoadProgressLargeStyle = 0x7f0402ec;

    public static final int couiInstallLoadProgressSmallStyle = 0x7f0402ed;

    public static final int couiInstallLoadProgressStyle = 0x7f0402ee;

    public static final int couiInstallPadding = 0x7f0402ef;

    public static final int couiInstallTextsize = 0x7f0402f0;

    public static final int couiInstallTextview = 0x7f0402f1;

    public static final int couiInstallViewHeight = 0x7f0402f2;

    public static final int couiInstallViewWidth = 0x7f0402f3;

    public static final int couiLoadProgressColor = 0x7f04030d;

    public static final int couiLoadProgressStyle = 0x7f04030e;

    public static final int couiLoadingType = 0x7f04030f;

    public static final int couiLoadingViewBgCircleColor = 0x7f040310;

    public static final int couiLoadingViewColor = 0x7f040311;

    public static final int couiLoadingViewHeight = 0x7f040312;

    public static final int couiLoadingViewLargeStyle = 0x7f040313;

    public static final int couiLoadingViewMediumStyle = 0x7f040314;

    public static final int couiLoadingViewStyle = 0x7f040315;

    public static final int couiLoadingViewType = 0x7f040316;

    public static final int couiLoadingViewWidth = 0x7f040317;

    /**
     * The json name, view height and view width ids appear in two arrays: at positions 2, 4 and 5
     * of COUICompProgressIndicator and 0, 1 and 2 of COUILottieLoadingView, so the index that
     * reads them depends on the array.
     */
    public static final int couiLottieLoadingJsonName = 0x7f04031a;

    public static final int couiLottieLoadingRawRes = 0x7f04031b;

    public static final int couiLottieLoadingViewHeight = 0x7f04031c;

    public static final int couiLottieLoadingViewStyle = 0x7f04031d;

    public static final int couiLottieLoadingViewWidth = 0x7f04031e;

    public static final int couiMax = 0x7f040325;

    public static final int couiProgress = 0x7f040366;

    /**
     * These three color attributes and couiSeekBarProgressColorDisabled are in no R$styleable
     * array, so they have no index constant there.
     */
    public static final int couiProgressbarBackgroundColorDisabled = 0x7f040367;

    public static final int couiProgressbarBackgroundColorNormal = 0x7f040368;

    public static final int couiProgressbarProgressColorDisabled = 0x7f040369;

    public static final int couiRepeatCount = 0x7f040370;

    public static final int couiSeekBarProgressColorDisabled = 0x7f0403aa;

    public static final int couiSmallLottieLoadingViewHeight = 0x7f0403d2;

    public static final int couiSmallLottieLoadingViewWidth = 0x7f0403d3;

    public static final int couiState = 0x7f0403d8;

    public static final int couiStyle = 0x7f0403e1;

    public static final int couiTextFix = 0x7f04043d;

    public static final int couiThemeColor = 0x7f040445;

    public static final int couiThemeColorSecondary = 0x7f040446;

    public static final int couiThemeTextColor = 0x7f040448;

    public static final int couiTransferProgressStyle = 0x7f040472;

    public static final int couiUploadProgressStyle = 0x7f040476;

    /**
     * The four coui_state_ attributes are indices 5 to 8 of R$styleable.COUILoadProgress, right
     * after couiState at index 4; coui_state_wait skips 0x7f0404a8, which no field here uses.
     */
    public static final int coui_state_default = 0x7f0404a5;

    public static final int coui_state_fail = 0x7f0404a6;

    public static final int coui_state_ing = 0x7f0404a7;

    public static final int coui_state_wait = 0x7f0404a9;

    public static final int disabledColor = 0x7f0404e8;

    public static final int loadingButtonNeedVibrate = 0x7f0406e7;

    public static final int loadingTips = 0x7f0406ea;

    /**
     * The private constructor keeps the class from being instantiated, since it only groups
     * constants.
     */
    private R$attr() {
    }
}
