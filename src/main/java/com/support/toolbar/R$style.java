/*
 * Lists style and text-appearance resource identifiers as compile-time int constants, covering the
 * app bar titles, toolbar, search bar, animated search view and navigation divider.
 */
package com.support.toolbar;

public final class R$style {
    public static final int BackgroundMaskStyle = 2132017208;
    /**
     * COUIAppBarSubtitleStyle and COUIAppbarTitleStyle differ in the case of B, and ASCII order
     * puts the uppercase one first. The name must be written with exact case.
     */
    public static final int COUIAppBarSubtitleStyle = 2132017560;
    public static final int COUIAppbarTitleStyle = 2132017561;
    public static final int COUIAppbarTitleStyle_Collapsed = 2132017562;
    public static final int COUIAppbarTitleStyle_Expanded = 2132017563;
    public static final int COUICollapsedToolbarStyle = 2132017565;
    public static final int COUICollapsingToolbarLayoutStyle = 2132017566;
    public static final int COUIMenuItemStyle = 2132017587;
    public static final int MenuItemTextAppearance = 2132017741;
    public static final int RtlOverlay_Widget_AppCompatSupport_Toolbar_Button_Navigation = 2132017861;
    public static final int TextAppearance_COUI_AppCompatSupport_Toolbar_SubTitle = 2132017977;
    public static final int TextAppearance_COUI_AppCompatSupport_Toolbar_Title = 2132017978;
    public static final int TextAppearance_COUI_AppCompatSupport_Toolbar_Title_Panel = 2132017979;
    public static final int TextAppearance_COUI_AppCompatSupport_Toolbar_Title_Panel_Second = 2132017980;
    public static final int TextAppearance_COUI_Toolbar_LargestTitle = 2132017993;
    public static final int TextAppearance_COUI_Toolbar_SecondTitle = 2132017994;
    /**
     * Widget_AppCompatSupport_SearchView and Widget_COUI_AppCompatSupport_SearchView are two ids,
     * 2132018422 and 2132018424, not one.
     */
    public static final int Widget_AppCompatSupport_SearchView = 2132018422;
    public static final int Widget_AppCompatSupport_Toolbar_Button_Navigation = 2132018423;
    public static final int Widget_COUI_AppCompatSupport_SearchView = 2132018424;
    /**
     * Each _Dark style is a separate id one above its base style. For example,
     * Widget_COUI_COUISearchBar is 2132018506 and its _Dark form is 2132018507, so choosing the
     * dark one means referencing that constant directly.
     */
    public static final int Widget_COUI_COUISearchBar = 2132018506;
    public static final int Widget_COUI_COUISearchBar_Dark = 2132018507;
    public static final int Widget_COUI_COUISearchViewAnimate = 2132018508;
    public static final int Widget_COUI_COUISearchViewAnimate_Dark = 2132018509;
    public static final int Widget_COUI_EditText_SearchViewStyle = 2132018542;
    public static final int Widget_COUI_EditText_SearchViewStyle_HintText = 2132018543;
    public static final int Widget_COUI_Navigation_Divider = 2132018560;
    public static final int Widget_COUI_Toolbar = 2132018574;
    public static final int Widget_COUI_Toolbar_Button_Navigation = 2132018575;
    public static final int Widget_COUI_Toolbar_Panel = 2132018576;
    /**
     * Lowercase-initial names sort last, so textAppearanceLargestTitle comes after every Widget_
     * entry. It is a different id from TextAppearance_COUI_Toolbar_LargestTitle.
     */
    public static final int textAppearanceLargestTitle = 2132019000;
    public static final int textAppearanceSecondTitle = 2132019001;

    private R$style() {
    }
}
