/*
 * Maps dimension names to fixed int identifiers, and the number in a name is not the constant's
 * value.
 */
package com.oplus.aimemory.util;

public final class R$dimen {

    /**
     * Each name starts with an underscore because a Java identifier cannot begin with a digit.
     */
    public static final int _033dp = 2131165184;

    public static final int _0dp = 2131165187;

    public static final int _106dp = 2131165192;

    public static final int _10dp = 2131165195;

    public static final int _123dp = 2131165203;

    public static final int _12dp = 2131165206;

    public static final int _14dp = 2131165216;

    public static final int _14sp = 2131165217;

    public static final int _16dp = 2131165224;

    public static final int _16sp = 2131165225;

    public static final int _1dp = 2131165233;

    public static final int _2dp = 2131165258;

    public static final int _4dp = 2131165279;

    public static final int _54dp = 2131165284;

    public static final int _8dp = 2131165307;

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private R$dimen() {}
}
