/*
 * Adds nothing and inherits all analysis behavior from DefaultAnalyzer unchanged.
 */
package com.oplus.dmp.sdk.analyzer;

public class DefaultAnalyzerV2 extends DefaultAnalyzer {
}
