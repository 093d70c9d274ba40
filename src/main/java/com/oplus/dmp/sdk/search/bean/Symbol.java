package com.oplus.dmp.sdk.search.bean;

/**
 * a generic symbol type cos all operator and operand are symbol in a expression
 */
public interface Symbol {}
