/*
 * Singleton "(" symbol that implements Operator and prints as "(".
 */
package com.oplus.dmp.sdk.search.bean;

/**
 * 表达式"("，用于在表达式中控制优先级
 * */
public final class LeftBracket implements Operator{
    public static final LeftBracket INSTANCE=new LeftBracket();

    private LeftBracket() {

    }

    @Override
    public String toString() {
        return "(";
    }
}
