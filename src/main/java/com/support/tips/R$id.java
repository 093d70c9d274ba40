/*
 * Names thirteen view identifiers as int constants. The fields are listed alphabetically, which
 * here also puts their values in ascending order.
 */
package com.support.tips;

public final class R$id {
    public static final int action = 2131361854;
    public static final int close = 2131362105;
    public static final int contentTv = 2131362138;
    public static final int dismissIv = 2131362279;
    public static final int eav_anim = 2131362308;
    public static final int ignore = 2131362468;
    public static final int image = 2131362470;
    public static final int iv_icon = 2131362550;
    public static final int iv_image = 2131362552;
    public static final int scrollView = 2131362950;
    public static final int title = 2131363167;
    public static final int tv_dismiss = 2131363228;
    public static final int tv_title = 2131363286;

    /**
     * The private constructor keeps this holder from being instantiated.
     */
    private R$id() {
    }
}
