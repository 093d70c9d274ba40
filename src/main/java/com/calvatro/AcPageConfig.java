/*
 * Two flags the implementer answers on every call; nothing is stored here.
 */
package com.calvatro;

/**
 * Extension of the account SDK config: whether the account page may be shown, and whether the host
 * app is in the foreground.
 */
public interface AcPageConfig {
    boolean isForeground();

    boolean isShowAcPage();
}
