/*
 * Holds twenty-nine int ID constants with no methods: fourteen inline and fifteen blank finals set
 * in the static initializer. In name order the values rise from 2131361899 to 2131363313.
 */
package com.oplus.aimemory.base;

public final class R$id {

    public static final int activity_destination = 2131361899;

    public static final int alpha = 2131361966;

    public static final int alphaAndScaleWithBlur = 2131361967;

    public static final int app_icon;

    public static final int barrier_summary;

    public static final int check_selection;

    public static final int down = 2131362284;

    /**
     * end (2131362332) and start (2131363051) are unrelated numbers, as are left and right or up
     * and down, so no ID can be derived from its partner.
     */
    public static final int end = 2131362332;

    public static final int fragment_container;

    public static final int guide_start;

    public static final int image_preview;

    public static final int image_shadow;

    public static final int left = 2131362601;

    public static final int marquee = 2131362654;

    public static final int middle = 2131362698;

    public static final int none = 2131362763;

    public static final int right = 2131362913;

    public static final int start = 2131363051;

    /**
     * summary (2131363075) and text_summary (2131363145) are different IDs, as are title
     * (2131363167) and text_title (2131363149).
     */
    public static final int summary;

    public static final int tag_content;

    public static final int tag_group;

    public static final int tag_icon;

    public static final int text_summary;

    public static final int text_time;

    public static final int text_title;

    public static final int title;

    public static final int translation = 2131363207;

    public static final int translationAndAlpha = 2131363208;

    public static final int up = 2131363313;

    static {
        // Assigns the fifteen blank finals; reading any of them first initializes the class, which
        // runs this block.
        app_icon = 2131361995;
        barrier_summary = 2131362015;
        check_selection = 2131362086;
        fragment_container = 2131362387;
        guide_start = 2131362407;
        image_preview = 2131362479;
        image_shadow = 2131362483;
        summary = 2131363075;
        tag_content = 2131363097;
        tag_group = 2131363099;
        tag_icon = 2131363100;
        text_summary = 2131363145;
        text_time = 2131363147;
        text_title = 2131363149;
        title = 2131363167;
    }

    private R$id() {
    }
}
