/*
 * Extensions that unwrap a BoundType and read its flexible bounds, treating a plain SimpleType as
 * its own lower and upper bound.
 */
@file:JvmName("FlexibleTypesKt")

package com.calvatro

import kotlin.NoWhenBranchMatchedException

/**
 * Throws ClassCastException unless isFlexibleType() is true.
 */
fun BoundType.asFlexibleType(): FlexibleType = unwrap() as FlexibleType

fun BoundType.lowerBoundIfFlexible(): SimpleType = when (val type = unwrap()) {
    is FlexibleType -> type.lowerBound
    is SimpleType -> type
    else -> throw NoWhenBranchMatchedException()
}

fun BoundType.upperBoundIfFlexible(): SimpleType = when (val type = unwrap()) {
    is FlexibleType -> type.upperBound
    is SimpleType -> type
    else -> throw NoWhenBranchMatchedException()
}

fun BoundType.isFlexibleType(): Boolean = unwrap() is FlexibleType
