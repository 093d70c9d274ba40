/*
 * Holds 265 int constants, one per name, whose values rise by exactly one from 2131167975 to
 * 2131168239. The values follow the names sorted character by character, so a field's value can be
 * found from its neighbours in that order. Nothing runs at load time beyond setting these
 * literals, and callers only read the fields statically.
 */
package com.oplus.aimemory.markdown;

/**
 * Final and given only a private constructor, so the type serves purely as a namespace for the
 * static fields and has neither instances nor subclasses.
 */
public final class R$dimen {
    /**
     * Every field is a static final int set from a literal, which makes it a constant variable in
     * Java: code elsewhere that names it has the number built in, so a changed value here reaches
     * only classes that are recompiled. This is the lowest value, and each later field is one
     * higher than the one above it.
     */
    public static final int speech_dp_0 = 2131167975;
    public static final int speech_dp_0_33 = 2131167976;
    public static final int speech_dp_0_67 = 2131167977;
    /**
     * Order is by character, not by the number the name seems to carry, so speech_dp_1 is followed
     * by speech_dp_10 and speech_dp_100 rather than by speech_dp_2, which sits much later at
     * 2131168046, 68 above this field.
     */
    public static final int speech_dp_1 = 2131167978;
    public static final int speech_dp_10 = 2131167979;
    public static final int speech_dp_100 = 2131167980;
    public static final int speech_dp_103_3 = 2131167981;
    public static final int speech_dp_104 = 2131167982;
    public static final int speech_dp_106 = 2131167983;
    public static final int speech_dp_106_5 = 2131167984;
    public static final int speech_dp_107 = 2131167985;
    public static final int speech_dp_108 = 2131167986;
    /**
     * The underscore sorts after every digit, which is why speech_dp_10_33 lands after
     * speech_dp_108 instead of beside speech_dp_10; its value 2131167987 is twelve above
     * speech_dp_0 because exactly twelve names sort before it.
     */
    public static final int speech_dp_10_33 = 2131167987;
    public static final int speech_dp_10_5 = 2131167988;
    public static final int speech_dp_10_75 = 2131167989;
    public static final int speech_dp_11 = 2131167990;
    public static final int speech_dp_110 = 2131167991;
    public static final int speech_dp_112 = 2131167992;
    public static final int speech_dp_113 = 2131167993;
    public static final int speech_dp_114 = 2131167994;
    public static final int speech_dp_116 = 2131167995;
    public static final int speech_dp_12 = 2131167996;
    public static final int speech_dp_120 = 2131167997;
    public static final int speech_dp_122 = 2131167998;
    public static final int speech_dp_123_3 = 2131167999;
    /**
     * The step stays one across the thousand boundary, 2131167999 on the line above and 2131168000
     * here, so no grouping can be read from the trailing digits of a value.
     */
    public static final int speech_dp_124 = 2131168000;
    public static final int speech_dp_126 = 2131168001;
    public static final int speech_dp_127 = 2131168002;
    public static final int speech_dp_128 = 2131168003;
    public static final int speech_dp_12_75 = 2131168004;
    public static final int speech_dp_13 = 2131168005;
    public static final int speech_dp_130 = 2131168006;
    public static final int speech_dp_132 = 2131168007;
    public static final int speech_dp_135 = 2131168008;
    public static final int speech_dp_136 = 2131168009;
    public static final int speech_dp_139 = 2131168010;
    public static final int speech_dp_13_5 = 2131168011;
    public static final int speech_dp_13_67 = 2131168012;
    /**
     * speech_dp_14 opens its run only after speech_dp_13_67, so each leading pair of digits forms
     * a block: all names starting speech_dp_13 fill 2131168005 to 2131168012 before this value,
     * 2131168013.
     */
    public static final int speech_dp_14 = 2131168013;
    public static final int speech_dp_140 = 2131168014;
    public static final int speech_dp_144 = 2131168015;
    public static final int speech_dp_147 = 2131168016;
    public static final int speech_dp_15 = 2131168017;
    public static final int speech_dp_150 = 2131168018;
    public static final int speech_dp_151 = 2131168019;
    public static final int speech_dp_152 = 2131168020;
    public static final int speech_dp_153_67 = 2131168021;
    public static final int speech_dp_156 = 2131168022;
    public static final int speech_dp_157_33 = 2131168023;
    public static final int speech_dp_158 = 2131168024;
    public static final int speech_dp_16 = 2131168025;
    public static final int speech_dp_160 = 2131168026;
    public static final int speech_dp_162 = 2131168027;
    public static final int speech_dp_164 = 2131168028;
    public static final int speech_dp_17 = 2131168029;
    public static final int speech_dp_173 = 2131168030;
    public static final int speech_dp_176 = 2131168031;
    public static final int speech_dp_177 = 2131168032;
    public static final int speech_dp_178 = 2131168033;
    public static final int speech_dp_17_67 = 2131168034;
    public static final int speech_dp_17_84 = 2131168035;
    public static final int speech_dp_18 = 2131168036;
    public static final int speech_dp_189 = 2131168037;
    public static final int speech_dp_18_33 = 2131168038;
    public static final int speech_dp_18_68 = 2131168039;
    public static final int speech_dp_19 = 2131168040;
    public static final int speech_dp_190 = 2131168041;
    public static final int speech_dp_194 = 2131168042;
    public static final int speech_dp_19_5 = 2131168043;
    public static final int speech_dp_19_8 = 2131168044;
    /**
     * speech_dp_1_7 comes only after every speech_dp_19 entry because, at the character after the
     * 1, the digit 9 sorts before the underscore; this field therefore takes 2131168045 rather
     * than a place next to speech_dp_1.
     */
    public static final int speech_dp_1_7 = 2131168045;
    public static final int speech_dp_2 = 2131168046;
    public static final int speech_dp_20 = 2131168047;
    public static final int speech_dp_200 = 2131168048;
    public static final int speech_dp_202 = 2131168049;
    public static final int speech_dp_202_55 = 2131168050;
    public static final int speech_dp_204 = 2131168051;
    public static final int speech_dp_21 = 2131168052;
    public static final int speech_dp_210 = 2131168053;
    public static final int speech_dp_216 = 2131168054;
    public static final int speech_dp_218 = 2131168055;
    public static final int speech_dp_22 = 2131168056;
    public static final int speech_dp_220 = 2131168057;
    public static final int speech_dp_222 = 2131168058;
    public static final int speech_dp_226 = 2131168059;
    public static final int speech_dp_22_67 = 2131168060;
    public static final int speech_dp_23 = 2131168061;
    public static final int speech_dp_232 = 2131168062;
    public static final int speech_dp_236 = 2131168063;
    public static final int speech_dp_23_5 = 2131168064;
    public static final int speech_dp_23_67 = 2131168065;
    public static final int speech_dp_24 = 2131168066;
    public static final int speech_dp_244 = 2131168067;
    public static final int speech_dp_245 = 2131168068;
    public static final int speech_dp_24_33 = 2131168069;
    public static final int speech_dp_25 = 2131168070;
    public static final int speech_dp_250 = 2131168071;
    public static final int speech_dp_250_67 = 2131168072;
    public static final int speech_dp_252 = 2131168073;
    public static final int speech_dp_253 = 2131168074;
    public static final int speech_dp_26 = 2131168075;
    public static final int speech_dp_268 = 2131168076;
    public static final int speech_dp_27 = 2131168077;
    public static final int speech_dp_272 = 2131168078;
    public static final int speech_dp_27_33 = 2131168079;
    public static final int speech_dp_28 = 2131168080;
    public static final int speech_dp_280 = 2131168081;
    public static final int speech_dp_288 = 2131168082;
    public static final int speech_dp_289 = 2131168083;
    public static final int speech_dp_28_33 = 2131168084;
    public static final int speech_dp_29 = 2131168085;
    public static final int speech_dp_293 = 2131168086;
    public static final int speech_dp_295 = 2131168087;
    public static final int speech_dp_296 = 2131168088;
    public static final int speech_dp_299 = 2131168089;
    public static final int speech_dp_29_33 = 2131168090;
    /**
     * The same rule places speech_dp_2_73 and speech_dp_2_77 after speech_dp_29_33, and the two
     * differ only at their last character, taking 2131168091 and 2131168092.
     */
    public static final int speech_dp_2_73 = 2131168091;
    public static final int speech_dp_2_77 = 2131168092;
    public static final int speech_dp_3 = 2131168093;
    public static final int speech_dp_30 = 2131168094;
    public static final int speech_dp_300 = 2131168095;
    public static final int speech_dp_305 = 2131168096;
    public static final int speech_dp_307 = 2131168097;
    public static final int speech_dp_31 = 2131168098;
    public static final int speech_dp_312 = 2131168099;
    public static final int speech_dp_32 = 2131168100;
    /**
     * speech_dp_320_33 and speech_dp_320_34 are separate entries with values 2131168101 and
     * 2131168102; since both names exist, writing one where the other is meant compiles without
     * any error.
     */
    public static final int speech_dp_320_33 = 2131168101;
    public static final int speech_dp_320_34 = 2131168102;
    public static final int speech_dp_329 = 2131168103;
    public static final int speech_dp_32_55 = 2131168104;
    public static final int speech_dp_33 = 2131168105;
    public static final int speech_dp_338 = 2131168106;
    public static final int speech_dp_33_33 = 2131168107;
    public static final int speech_dp_34 = 2131168108;
    public static final int speech_dp_346 = 2131168109;
    public static final int speech_dp_35 = 2131168110;
    public static final int speech_dp_36 = 2131168111;
    public static final int speech_dp_360 = 2131168112;
    public static final int speech_dp_364 = 2131168113;
    public static final int speech_dp_366 = 2131168114;
    public static final int speech_dp_368 = 2131168115;
    public static final int speech_dp_37 = 2131168116;
    public static final int speech_dp_38 = 2131168117;
    public static final int speech_dp_39 = 2131168118;
    public static final int speech_dp_392 = 2131168119;
    public static final int speech_dp_399 = 2131168120;
    public static final int speech_dp_3_33 = 2131168121;
    /**
     * Each plain single-digit name opens the run of names with that leading digit: speech_dp_4
     * follows speech_dp_3_33 and precedes speech_dp_40, with value 2131168122, 147 above the first
     * field.
     */
    public static final int speech_dp_4 = 2131168122;
    public static final int speech_dp_40 = 2131168123;
    public static final int speech_dp_400 = 2131168124;
    public static final int speech_dp_401 = 2131168125;
    public static final int speech_dp_402 = 2131168126;
    public static final int speech_dp_40_48 = 2131168127;
    public static final int speech_dp_41 = 2131168128;
    public static final int speech_dp_42 = 2131168129;
    public static final int speech_dp_420 = 2131168130;
    public static final int speech_dp_424 = 2131168131;
    public static final int speech_dp_43 = 2131168132;
    public static final int speech_dp_436 = 2131168133;
    public static final int speech_dp_44 = 2131168134;
    public static final int speech_dp_45 = 2131168135;
    public static final int speech_dp_46 = 2131168136;
    public static final int speech_dp_46_3 = 2131168137;
    public static final int speech_dp_47 = 2131168138;
    public static final int speech_dp_48 = 2131168139;
    public static final int speech_dp_49 = 2131168140;
    public static final int speech_dp_498 = 2131168141;
    public static final int speech_dp_4_67 = 2131168142;
    public static final int speech_dp_5 = 2131168143;
    public static final int speech_dp_50 = 2131168144;
    public static final int speech_dp_500 = 2131168145;
    public static final int speech_dp_51 = 2131168146;
    public static final int speech_dp_516 = 2131168147;
    public static final int speech_dp_51_33 = 2131168148;
    public static final int speech_dp_51_67 = 2131168149;
    public static final int speech_dp_52 = 2131168150;
    public static final int speech_dp_522 = 2131168151;
    public static final int speech_dp_53 = 2131168152;
    public static final int speech_dp_54 = 2131168153;
    public static final int speech_dp_540 = 2131168154;
    public static final int speech_dp_546 = 2131168155;
    public static final int speech_dp_55 = 2131168156;
    public static final int speech_dp_55_7 = 2131168157;
    public static final int speech_dp_56 = 2131168158;
    public static final int speech_dp_57 = 2131168159;
    public static final int speech_dp_57_33 = 2131168160;
    public static final int speech_dp_57_8 = 2131168161;
    public static final int speech_dp_58 = 2131168162;
    public static final int speech_dp_59 = 2131168163;
    public static final int speech_dp_59_33 = 2131168164;
    public static final int speech_dp_5_5 = 2131168165;
    public static final int speech_dp_5_66 = 2131168166;
    public static final int speech_dp_6 = 2131168167;
    public static final int speech_dp_60 = 2131168168;
    public static final int speech_dp_61 = 2131168169;
    public static final int speech_dp_62 = 2131168170;
    public static final int speech_dp_63 = 2131168171;
    public static final int speech_dp_64 = 2131168172;
    public static final int speech_dp_65 = 2131168173;
    public static final int speech_dp_66 = 2131168174;
    public static final int speech_dp_67 = 2131168175;
    public static final int speech_dp_68 = 2131168176;
    public static final int speech_dp_69 = 2131168177;
    public static final int speech_dp_6_33 = 2131168178;
    public static final int speech_dp_6_67 = 2131168179;
    public static final int speech_dp_6_75 = 2131168180;
    public static final int speech_dp_7 = 2131168181;
    public static final int speech_dp_70 = 2131168182;
    public static final int speech_dp_71 = 2131168183;
    public static final int speech_dp_72 = 2131168184;
    public static final int speech_dp_73 = 2131168185;
    public static final int speech_dp_73_33 = 2131168186;
    public static final int speech_dp_74 = 2131168187;
    public static final int speech_dp_75 = 2131168188;
    public static final int speech_dp_76 = 2131168189;
    public static final int speech_dp_77 = 2131168190;
    public static final int speech_dp_78 = 2131168191;
    public static final int speech_dp_79 = 2131168192;
    public static final int speech_dp_7_33 = 2131168193;
    public static final int speech_dp_7_75 = 2131168194;
    public static final int speech_dp_8 = 2131168195;
    public static final int speech_dp_80 = 2131168196;
    public static final int speech_dp_81 = 2131168197;
    public static final int speech_dp_82 = 2131168198;
    public static final int speech_dp_83 = 2131168199;
    public static final int speech_dp_84 = 2131168200;
    public static final int speech_dp_85 = 2131168201;
    public static final int speech_dp_86 = 2131168202;
    public static final int speech_dp_87 = 2131168203;
    public static final int speech_dp_88 = 2131168204;
    public static final int speech_dp_89 = 2131168205;
    /**
     * After the underscore the comparison is still per character, so speech_dp_8_33 precedes
     * speech_dp_8_7 and speech_dp_8_9 even though 33 is the larger number; these three hold
     * 2131168206 to 2131168208.
     */
    public static final int speech_dp_8_33 = 2131168206;
    public static final int speech_dp_8_7 = 2131168207;
    public static final int speech_dp_8_9 = 2131168208;
    public static final int speech_dp_9 = 2131168209;
    public static final int speech_dp_90 = 2131168210;
    public static final int speech_dp_91 = 2131168211;
    public static final int speech_dp_92 = 2131168212;
    public static final int speech_dp_94 = 2131168213;
    public static final int speech_dp_94_55 = 2131168214;
    public static final int speech_dp_96 = 2131168215;
    public static final int speech_dp_97 = 2131168216;
    public static final int speech_dp_98_67 = 2131168217;
    public static final int speech_dp_9_3 = 2131168218;
    /**
     * Names with n after the speech_dp_ prefix come after all digit-led names because letters sort
     * after digits. This run of ten starts at 2131168219, 244 above the first field, and is again
     * ordered by character, so speech_dp_n_12 precedes speech_dp_n_13 and speech_dp_n_4 comes
     * after speech_dp_n_20.
     */
    public static final int speech_dp_n_1 = 2131168219;
    public static final int speech_dp_n_12 = 2131168220;
    public static final int speech_dp_n_13 = 2131168221;
    public static final int speech_dp_n_16 = 2131168222;
    public static final int speech_dp_n_20 = 2131168223;
    public static final int speech_dp_n_4 = 2131168224;
    public static final int speech_dp_n_5 = 2131168225;
    public static final int speech_dp_n_6 = 2131168226;
    public static final int speech_dp_n_7 = 2131168227;
    public static final int speech_dp_n_8 = 2131168228;
    /**
     * The speech_px_ names follow every speech_dp_ name since p sorts after d, taking 2131168229
     * and 2131168230.
     */
    public static final int speech_px_1 = 2131168229;
    public static final int speech_px_2 = 2131168230;
    /**
     * The speech_sp_ names come last, as s sorts after p; their nine values run from 2131168231 to
     * 2131168239, and speech_sp_12 to speech_sp_38 also read in numeric order because each suffix
     * has two digits.
     */
    public static final int speech_sp_12 = 2131168231;
    public static final int speech_sp_14 = 2131168232;
    public static final int speech_sp_16 = 2131168233;
    public static final int speech_sp_17 = 2131168234;
    public static final int speech_sp_20 = 2131168235;
    public static final int speech_sp_23 = 2131168236;
    public static final int speech_sp_27 = 2131168237;
    public static final int speech_sp_30 = 2131168238;
    /**
     * Highest value in the class, 264 above speech_dp_0, which matches 265 fields each one apart
     * with no gaps.
     */
    public static final int speech_sp_38 = 2131168239;

    /**
     * Private with an empty body: nothing outside the class can create an instance, and none is
     * needed since every member is static.
     */
    private R$dimen() {
    }
}
