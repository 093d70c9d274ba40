package com.oplus.aimemory.base.superlink

/** The kinds of entity recognised in a text, each with its own super link menu. */
enum class EntityType {
    Digit,
    Address,
    Number,
    Email,
    WebLink,
    DateTime,
    Copy
}
