/*
 * Holds one menu resource ID as a compile-time constant.
 */
package com.oplus.support.dmp.aiask;

/**
 * 包含菜单项资源，用于定义选项菜单、上下文菜单等的内容和结构
 */
public final class R$menu {
    private R$menu() { }
    public static final int ai_ask_menu_panel_item = 0x7f100000;

}
