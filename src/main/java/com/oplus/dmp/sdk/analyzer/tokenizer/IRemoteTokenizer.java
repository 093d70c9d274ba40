package com.oplus.dmp.sdk.analyzer.tokenizer;

/**
 * 远程分词器
 * <br>
 */
public interface IRemoteTokenizer {
    /**
     * 获取分词器名字
     *
     * @return 分词器名字
     */
    String getName();
}
