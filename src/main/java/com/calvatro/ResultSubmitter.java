/*
 * One method: the producing side calls submit with its result.
 */
package com.calvatro;

/**
 * Hands a result to a thread that waits for it (AcThreadPoolUtils.submitAndWait / waitForResult).
 */
public interface ResultSubmitter<T> {
    void submit(T result);
}
