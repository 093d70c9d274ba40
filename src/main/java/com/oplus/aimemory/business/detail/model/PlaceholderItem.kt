/*
 * Empty marker type with no state or behavior.
 */
package com.oplus.aimemory.business.detail.model

class PlaceholderItem
