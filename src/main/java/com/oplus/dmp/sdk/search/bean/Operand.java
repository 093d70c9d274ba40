package com.oplus.dmp.sdk.search.bean;

/**
 * 表达式操作数
 *
 * @see ExprBuilder
 * @see SearchTerm
 * @see FullSearchOperand
 * */
public interface Operand extends Symbol{
}
