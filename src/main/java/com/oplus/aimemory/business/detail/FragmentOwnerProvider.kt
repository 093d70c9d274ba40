/*
 * Wraps a fixed fragment as a no-argument producer that always returns that same fragment.
 */
package com.oplus.aimemory.business.detail

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0

class FragmentOwnerProvider(
    private val fragment: Fragment
) : Function0<@JvmSuppressWildcards Fragment> {
    override fun invoke(): Fragment = fragment
}
