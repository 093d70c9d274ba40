/*
 * Wraps a single search term as an operand, with data-class equality.
 */
package com.oplus.dmp.sdk.search.bean

data class CommonTermOperand(val searchTerm: SearchTerm) : Operand
