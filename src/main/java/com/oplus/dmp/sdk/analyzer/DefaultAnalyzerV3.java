/*
 * Adds nothing to DefaultAnalyzerV2, so it analyzes exactly as DefaultAnalyzer does.
 */
package com.oplus.dmp.sdk.analyzer;

public class DefaultAnalyzerV3 extends DefaultAnalyzerV2 {
}
