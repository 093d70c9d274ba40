package com.oplus.dmp.sdk.index.config;

/**
 * Common marker interface for index configurations.
 */
public interface IIndexConfig {}
