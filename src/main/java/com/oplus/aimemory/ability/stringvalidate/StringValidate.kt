/*
 * A key counts as valid only when its validity equals True, ignoring case.
 */
package com.oplus.aimemory.ability.stringvalidate

fun StringValidateResult.isValid(key: String): Boolean =
    data?.validity?.get(key)?.validity.equals("True", ignoreCase = true)
