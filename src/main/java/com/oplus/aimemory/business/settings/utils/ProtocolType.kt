/*
 * Names four protocol kinds as plain constants with no attached data.
 */
package com.oplus.aimemory.business.settings.utils

enum class ProtocolType {
    PROTOCOL_AGREEMENT,
    PROTOCOL_SOURCE_LICENSE,
    PROTOCOL_THIRD_LIST,
    PROTOCOL_INFO_PROTECTION,
}
