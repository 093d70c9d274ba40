/*
 * Holds thirteen style ids for floating button icons: one root icon style, then three sizes (tiny,
 * small and medium), each with a base style plus main, secondary and translate variants.
 */
package com.support.floatingactionbutton;

public final class R$style {
    public static final int FloatingButton_Icon = 2132017707;
    /**
     * Names follow Icon_<size>_<role>, so a size without a role suffix is the base style for that
     * size.
     */
    public static final int FloatingButton_Icon_Medium = 2132017708;
    public static final int FloatingButton_Icon_Medium_Main = 2132017709;
    public static final int FloatingButton_Icon_Medium_Secondary = 2132017710;
    public static final int FloatingButton_Icon_Medium_Translate = 2132017711;
    public static final int FloatingButton_Icon_Small = 2132017712;
    public static final int FloatingButton_Icon_Small_Main = 2132017713;
    public static final int FloatingButton_Icon_Small_Secondary = 2132017714;
    public static final int FloatingButton_Icon_Small_Translate = 2132017715;
    public static final int FloatingButton_Icon_Tiny = 2132017716;
    public static final int FloatingButton_Icon_Tiny_Main = 2132017717;
    public static final int FloatingButton_Icon_Tiny_Secondary = 2132017718;
    public static final int FloatingButton_Icon_Tiny_Translate = 2132017719;

    private R$style() {
    }
}
