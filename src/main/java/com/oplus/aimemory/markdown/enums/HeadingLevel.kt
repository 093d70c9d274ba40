/*
 * Six markdown heading depths, each carrying its numeric level from 1 to 6.
 */
package com.oplus.aimemory.markdown.enums

enum class HeadingLevel(val level: Int) {
    LEVEL_1(1),
    LEVEL_2(2),
    LEVEL_3(3),
    LEVEL_4(4),
    LEVEL_5(5),
    LEVEL_6(6);

    companion object
}
