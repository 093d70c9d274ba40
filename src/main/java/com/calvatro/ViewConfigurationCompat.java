/*
 * Static helpers that forward to ViewConfiguration for scroll factors, fling velocity limits and
 * the menu-shortcut setting, each through a small nested class. No platform version check is made
 * here, so a caller must only use a helper on a platform that provides the underlying
 * ViewConfiguration method.
 */
package com.calvatro;

import android.content.Context;
import android.view.ViewConfiguration;

public final class ViewConfigurationCompat {
    static class ScrollFactorImpl {
        ScrollFactorImpl() {
        }

        /**
         * Returns the platform's scroll amount already scaled for the display density.
         */
        static float getHorizontalScrollFactor(ViewConfiguration config) {
            return config.getScaledHorizontalScrollFactor();
        }

        static float getVerticalScrollFactor(ViewConfiguration config) {
            return config.getScaledVerticalScrollFactor();
        }
    }

    static class FlingVelocityImpl {
        FlingVelocityImpl() {
        }

        /**
         * The input device id, axis and source reach the platform overload unchanged and in this
         * order; that overload exists from API 34.
         */
        static int getScaledMaximumFlingVelocity(ViewConfiguration config, int inputDeviceId, int axis, int source) {
            return config.getScaledMaximumFlingVelocity(inputDeviceId, axis, source);
        }

        /**
         * Counterpart of the maximum-velocity call, with the same argument order and the same
         * platform requirement.
         */
        static int getScaledMinimumFlingVelocity(ViewConfiguration config, int inputDeviceId, int axis, int source) {
            return config.getScaledMinimumFlingVelocity(inputDeviceId, axis, source);
        }
    }

    static class MenuShortcutImpl {
        MenuShortcutImpl() {
        }

        /**
         * Forwards the platform setting for whether menu shortcuts are shown while a hardware
         * keyboard is present.
         */
        static boolean shouldShowMenuShortcuts(ViewConfiguration config) {
            return config.shouldShowMenuShortcutsWhenKeyboardPresent();
        }
    }

    public static float getHorizontalScrollFactor(ViewConfiguration config, Context context) {
        return ScrollFactorImpl.getHorizontalScrollFactor(config);
    }

    /**
     * Context comes first here, while ViewConfiguration comes first in the scroll-factor and menu
     * helpers, so check argument order when calling.
     */
    public static int getMaximumFlingVelocity(Context context, ViewConfiguration config, int inputDeviceId, int axis, int source) {
        return FlingVelocityImpl.getScaledMaximumFlingVelocity(config, inputDeviceId, axis, source);
    }

    public static int getMinimumFlingVelocity(Context context, ViewConfiguration config, int inputDeviceId, int axis, int source) {
        return FlingVelocityImpl.getScaledMinimumFlingVelocity(config, inputDeviceId, axis, source);
    }

    public static float getVerticalScrollFactor(ViewConfiguration config, Context context) {
        return ScrollFactorImpl.getVerticalScrollFactor(config);
    }

    public static boolean shouldShowMenuShortcutsWhenKeyboardPresent(ViewConfiguration config, Context context) {
        return MenuShortcutImpl.shouldShowMenuShortcuts(config);
    }
}
