/*
 * Recall strategy that carries only a priority, with no params of its own.
 */
package com.oplus.dmp.sdk.search.bean;

public final class MixRecallStrategy extends RecallStrategy {
    public MixRecallStrategy(int priority) {
        super(priority);
    }
}
