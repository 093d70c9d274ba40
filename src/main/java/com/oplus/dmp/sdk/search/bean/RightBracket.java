/*
 * Singleton ")" symbol that implements Operator and whose toString returns ")".
 */
package com.oplus.dmp.sdk.search.bean;

/**
 * 表达式")"，用于在表达式中控制优先级
 * */
public final class RightBracket implements Operator{
    public static final RightBracket INSTANCE = new RightBracket();

    private RightBracket() {

    }

    @Override
    public String toString() {
        return ")";
    }
}
