/*
 * Maps one input value to one output value; contravariant in, covariant out.
 */
package com.oplus.nearx.cloudconfig.api

interface Mapper<in In,out Out> {
    fun map(value:In):Out
}
