/*
 * Turns a tokenizer name string into a Normalizer or a Segmenter constant.
 */
package com.oplus.dmp.sdk.analyzer.tokenizer;

/**
 * 远程分词器工厂
 * <br>
 */
public class RemoteTokenizerFactory {

    /**
     * 创建远程分词器
     *
     * @param name 远程分词器名字
     * @return 远程分词器实例
     */
    public static IRemoteTokenizer create(String name) {
        // Normalizer names are tried first. If both lookups miss, the caller gets null and must
        // handle an unrecognized name.
        IRemoteTokenizer tokenizer = Normalizer.fromValue(name);
        if (tokenizer != null) {
            return tokenizer;
        }
        return Segmenter.fromValue(name);
    }
}
