/*
 * Names the query preprocessing steps: normalization, error correction and synonym handling.
 */
package com.oplus.dmp.sdk.querypreprocess;

/**
 * The steps {@link QueryPreProcessorHelper} can run on a query, each made by
 * {@link PreProcessorFactory}.
 */
public enum PreProcessType {
    NORMALIZE,
    ERROR_CORRECT,
    SYNONYM
}
