/*
 * Empty final class implementing DetailUtils.Callback; it declares no fields or methods.
 */
package com.oplus.aimemory.business.detail.utils;

public final class DetailUtilsHolder implements DetailUtils.Callback {
}
