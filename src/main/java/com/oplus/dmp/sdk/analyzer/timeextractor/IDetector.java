/*
 * Defines a chain of detectors: each detector receives the chain and may pass control onward.
 */
package com.oplus.dmp.sdk.analyzer.timeextractor;

/**
 * 时间识别处理类接口
 */
public interface IDetector<T, R> {

    R detect(Chain<T, R> chain);

    interface Chain<T, R> {
        T getInput();

        R getOutput();

        R proceed(T input);

        R proceed();
    }
}
