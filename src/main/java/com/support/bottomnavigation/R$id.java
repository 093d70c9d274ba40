/*
 * Holds view id constants, unique int keys that match android:id values in layouts and are passed
 * to findViewById or View.setId. An id only finds a view when that view is inside the hierarchy
 * being searched.
 */
package com.support.bottomnavigation;

public final class R$id {
    public static final int circle = 2131362096;
    public static final int defaultType = 2131362250;
    public static final int enlarge = 2131362337;
    public static final int fl_root = 2131362373;
    public static final int icon = 2131362460;
    /**
     * The spelling normalLable is part of the id name and must match the layout exactly.
     */
    public static final int normalLable = 2131362765;
    public static final int oval = 2131362800;
    public static final int popup_item_imageView = 2131362838;
    public static final int popup_item_textView = 2131362839;
    public static final int red_dot = 2131362904;
    public static final int rl_content = 2131362920;
    public static final int tab = 2131363085;
    public static final int tips = 2131363166;
    public static final int tool = 2131363180;
    public static final int verticalType = 2131363322;

    private R$id() {
    }
}
