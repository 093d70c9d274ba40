package com.oplus.aimemory.business.search

import com.calvatro.ep2

/**
 * The type argument List<String?>? is fixed in this subclass's supertype.
 */
class StringListTypeToken : ep2<List<String?>?>()
