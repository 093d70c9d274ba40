/*
 * Forwards to a nested helper that returns ViewGroup.isTransitionGroup for the given group. A null
 * group throws NullPointerException.
 */
package com.calvatro;

import android.view.ViewGroup;

public final class TransitionGroupCompat {

    public static boolean isTransitionGroup(ViewGroup group) {
        return TransitionGroupImpl.isTransitionGroup(group);
    }

    static class TransitionGroupImpl {
        static boolean isTransitionGroup(ViewGroup group) {
            return group.isTransitionGroup();
        }
    }
}
