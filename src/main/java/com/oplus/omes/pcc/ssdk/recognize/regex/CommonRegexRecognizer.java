/*
 * Adds nothing to AbstractRegexRecognizer; both constructors defer to it, and one passes the
 * RecognizedConfig straight through.
 */
package com.oplus.omes.pcc.ssdk.recognize.regex;

import com.oplus.omes.pcc.ssdk.entity.RecognizedConfig;

/**
 * 通用正则识别：只用配置的正则表达式识别
 */
public class CommonRegexRecognizer extends AbstractRegexRecognizer {

    public CommonRegexRecognizer() {
    }

    public CommonRegexRecognizer(RecognizedConfig recognizedConfig) {
        super(recognizedConfig);
    }
}
