/*
 * Singleton operand used for full recall, carrying one fixed SearchTerm.
 */
package com.oplus.dmp.sdk.search.bean;

/**
 * 全量召回使用的内部操作数
 *
 * @see Operand
 * @see SearchExpr
 * @see SearchExpr#INTERNAL_FULL_SEARCH_EXPR
 * */
public final class FullSearchOperand implements Operand {
    public static final FullSearchOperand INSTANCE = new FullSearchOperand();

    /**
     * One static term is shared by all callers of getSearchTerm.
     */
    private static final SearchTerm searchTerm = new SearchTerm("full_query", "__unused_field__");

    /**
     * The private constructor keeps INSTANCE as the only object.
     */
    private FullSearchOperand() {
    }

    public final SearchTerm getSearchTerm() {
        return searchTerm;
    }
}
