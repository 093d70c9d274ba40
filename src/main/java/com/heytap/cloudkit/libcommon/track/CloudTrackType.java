/*
 * Has a single constant, so every stored row's ordinal is 0; adding a constant before LOG would
 * change what stored rows mean.
 */
package com.heytap.cloudkit.libcommon.track;

/**
 * Kinds of SDK track rows; the ordinal is what CloudTrackEntity stores.
 */
public enum CloudTrackType {
    LOG
}
