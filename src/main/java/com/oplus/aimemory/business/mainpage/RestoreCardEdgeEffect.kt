/*
 * Calls restoreScroll, then reattaches the card recycler's edge-effect factory, cast to
 * CardSpringEdgeEffect, to that recycler.
 */
package com.oplus.aimemory.business.mainpage

import com.oplus.aimemory.business.mainpage.widget.CardSpringEdgeEffect

internal fun MainMemoryListFragment.restoreCardEdgeEffect() {
    restoreScroll()
    (binding.cardRecyclerView.edgeEffectFactory as CardSpringEdgeEffect).attachTo(binding.cardRecyclerView)
}
