/*
 * Holds int IDs for dimension resources, one per field, with no methods. Forty-five fields are
 * blank finals assigned in the static initializer and the rest are inline constant variables. The
 * two kinds interleave in a list sorted by name, and the values rise through it from 2131165185
 * for _03dp to 2131165313 for _9dp, then jump to the seven memory_* fields at 2131167615 and
 * above. The sort compares names character by character rather than reading the digits as numbers,
 * so _100dp holds 2131165188 while _10dp holds 2131165195 and _1dp holds 2131165233.
 */
package com.oplus.aimemory.base;

/**
 * Final with a private constructor, so the IDs are reached only as static fields.
 */
public final class R$dimen {

    /**
     * Inline, so it is a constant variable usable as a switch case label; its neighbour _05dp is a
     * blank final and cannot be one.
     */
    public static final int _03dp = 2131165185;

    /**
     * Blank final assigned 2131165186 in the static initializer; reading it, unlike reading _03dp,
     * initializes the class first.
     */
    public static final int _05dp;

    public static final int _0dp = 2131165187;

    public static final int _100dp;

    public static final int _101dp = 2131165189;

    public static final int _104dp = 2131165190;

    public static final int _105dp = 2131165191;

    /**
     * _105dp holds 2131165191 and _108dp holds 2131165193; no field in the class holds 2131165192.
     */
    public static final int _108dp = 2131165193;

    public static final int _109dp = 2131165194;

    public static final int _10dp;

    public static final int _10sp = 2131165196;

    public static final int _110dp;

    public static final int _112dp;

    public static final int _114dp;

    public static final int _119dp = 2131165200;

    public static final int _11dp = 2131165201;

    public static final int _120dp;

    /**
     * _125dp holds 2131165204, after _120dp's 2131165202; 2131165203 has no field either.
     */
    public static final int _125dp = 2131165204;

    public static final int _128dp;

    public static final int _12dp;

    public static final int _12sp;

    public static final int _134dp = 2131165208;

    public static final int _13dp;

    public static final int _140dp = 2131165210;

    public static final int _142dp = 2131165211;

    public static final int _144dp;

    public static final int _147dp = 2131165213;

    public static final int _148dp = 2131165214;

    public static final int _149dp = 2131165215;

    public static final int _14dp;

    public static final int _14sp = 2131165217;

    public static final int _150dp;

    public static final int _154dp = 2131165219;

    public static final int _156dp = 2131165220;

    public static final int _15dp = 2131165221;

    public static final int _160dp = 2131165222;

    public static final int _168dp = 2131165223;

    public static final int _16dp;

    public static final int _16sp;

    public static final int _176dp;

    public static final int _180dp = 2131165227;

    /**
     * Its inline value 2131165228 sits between _180dp (2131165227) and the blank final _18dp
     * (2131165229), because the underscore sorts before the letter d.
     */
    public static final int _18_75dp = 2131165228;

    public static final int _18dp;

    public static final int _18sp = 2131165230;

    public static final int _196dp = 2131165231;

    public static final int _19dp;

    public static final int _1dp;

    public static final int _200dp = 2131165234;

    public static final int _202dp = 2131165235;

    public static final int _20dp;

    public static final int _20sp = 2131165237;

    public static final int _21dp = 2131165238;

    public static final int _226dp = 2131165239;

    public static final int _22dp;

    public static final int _22sp = 2131165241;

    public static final int _23dp = 2131165242;

    public static final int _248dp = 2131165243;

    public static final int _24dp;

    public static final int _24sp;

    public static final int _250dp = 2131165246;

    public static final int _259dp = 2131165247;

    public static final int _25dp;

    public static final int _263dp = 2131165249;

    public static final int _26dp = 2131165250;

    public static final int _280dp;

    public static final int _284dp = 2131165252;

    public static final int _28dp = 2131165253;

    public static final int _290dp = 2131165254;

    public static final int _293dp = 2131165255;

    public static final int _298dp = 2131165256;

    public static final int _29dp = 2131165257;

    public static final int _2dp = 2131165258;

    public static final int _308dp = 2131165259;

    public static final int _30dp = 2131165260;

    public static final int _312dp = 2131165261;

    /**
     * _320dp (inline, 2131165262) and _32dp (blank final, 2131165263) show the two kinds
     * alternating with no gap between their values.
     */
    public static final int _320dp = 2131165262;

    public static final int _32dp;

    public static final int _34dp;

    public static final int _360dp;

    public static final int _36dp;

    public static final int _38dp = 2131165267;

    public static final int _3dp = 2131165268;

    public static final int _40dp;

    public static final int _41dp = 2131165270;

    public static final int _42dp = 2131165271;

    public static final int _43dp = 2131165272;

    public static final int _44dp;

    public static final int _45dp = 2131165274;

    public static final int _46dp = 2131165275;

    public static final int _47dp = 2131165276;

    public static final int _48dp = 2131165277;

    public static final int _49dp = 2131165278;

    public static final int _4dp;

    public static final int _50dp;

    public static final int _51dp;

    public static final int _52dp;

    public static final int _53dp;

    public static final int _54dp = 2131165284;

    public static final int _55dp = 2131165285;

    public static final int _56dp;

    public static final int _58dp = 2131165287;

    public static final int _5dp = 2131165288;

    public static final int _5sp = 2131165289;

    public static final int _60dp = 2131165290;

    public static final int _61dp = 2131165291;

    public static final int _63dp = 2131165292;

    public static final int _64dp;

    public static final int _65dp = 2131165294;

    public static final int _66dp = 2131165295;

    public static final int _6dp;

    public static final int _70dp = 2131165297;

    public static final int _72dp = 2131165298;

    public static final int _75dp = 2131165299;

    public static final int _79dp = 2131165300;

    public static final int _7dp;

    public static final int _80dp;

    public static final int _83dp;

    public static final int _84dp;

    public static final int _85dp = 2131165305;

    public static final int _86dp = 2131165306;

    public static final int _8dp;

    public static final int _90dp = 2131165308;

    public static final int _92dp = 2131165309;

    public static final int _93dp = 2131165310;

    public static final int _94dp = 2131165311;

    public static final int _95dp = 2131165312;

    /**
     * At 2131165313, the highest value before the memory_* block.
     */
    public static final int _9dp = 2131165313;

    /**
     * The memory_* values are sparse: 2131167615, 2131167617, 2131167634, 2131167635, 2131167637,
     * 2131167641 and 2131167655. None can be reached by stepping by one from the value before it.
     */
    public static final int memory_conversation_fail_text_size = 2131167615;

    public static final int memory_detail_url_divider_height = 2131167617;

    public static final int memory_item_summary_size = 2131167634;

    public static final int memory_item_title_size = 2131167635;

    public static final int memory_main_title_size = 2131167637;

    public static final int memory_page_title_size = 2131167641;

    public static final int memory_tag_size = 2131167655;

    static {
        // Each of the forty-five blank finals gets its one and only assignment here; a missing or
        // repeated assignment is a compile error.
        _05dp = 2131165186;
        _100dp = 2131165188;
        _10dp = 2131165195;
        _110dp = 2131165197;
        _112dp = 2131165198;
        _114dp = 2131165199;
        _120dp = 2131165202;
        _128dp = 2131165205;
        _12dp = 2131165206;
        _12sp = 2131165207;
        _13dp = 2131165209;
        _144dp = 2131165212;
        _14dp = 2131165216;
        _150dp = 2131165218;
        _16dp = 2131165224;
        _16sp = 2131165225;
        _176dp = 2131165226;
        _18dp = 2131165229;
        _19dp = 2131165232;
        _1dp = 2131165233;
        _20dp = 2131165236;
        _22dp = 2131165240;
        _24dp = 2131165244;
        _24sp = 2131165245;
        _25dp = 2131165248;
        _280dp = 2131165251;
        _32dp = 2131165263;
        _34dp = 2131165264;
        _360dp = 2131165265;
        _36dp = 2131165266;
        _40dp = 2131165269;
        _44dp = 2131165273;
        _4dp = 2131165279;
        _50dp = 2131165280;
        _51dp = 2131165281;
        _52dp = 2131165282;
        _53dp = 2131165283;
        _56dp = 2131165286;
        _64dp = 2131165293;
        _6dp = 2131165296;
        _7dp = 2131165301;
        _80dp = 2131165302;
        _83dp = 2131165303;
        _84dp = 2131165304;
        _8dp = 2131165307;
    }

    /**
     * Empty private constructor; no instance is needed to read the fields.
     */
    private R$dimen() {
    }
}
