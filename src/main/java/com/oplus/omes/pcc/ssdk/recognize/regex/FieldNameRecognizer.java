/*
 * Wraps another recognizer, forwarding matched and recognize to it unchanged while reporting
 * FIELD_AND_DATA as its type. It adds a field-name filter built from an allow list and a deny
 * list.
 */
package com.oplus.omes.pcc.ssdk.recognize.regex;

import com.oplus.omes.pcc.ssdk.constant.RecognizerDataTypeEnum;
import com.oplus.omes.pcc.ssdk.core.RecognizeOptions;
import com.oplus.omes.pcc.ssdk.entity.MatchedText;
import com.oplus.omes.pcc.ssdk.recognize.Recognizer;

import java.util.List;

public class FieldNameRecognizer implements Recognizer {

    private Recognizer delegate;

    /**
     * Either array may be null, which skips that list in checkFieldNames.
     */
    private String[] negativeNames;
    private String[] positiveNames;

    public FieldNameRecognizer(Recognizer delegate, String[] negativeNames, String[] positiveNames) {
        this.delegate = delegate;
        this.negativeNames = negativeNames;
        this.positiveNames = positiveNames;
    }

    /**
     * Positive names are checked first, so a name found in both lists passes. Matching is exact
     * and case-sensitive, and a field in neither list, or a null field, returns true.
     */
    public boolean checkFieldNames(String field) {
        if (positiveNames != null) {
            for (String name : positiveNames) {
                if (name.equals(field)) {
                    return true;
                }
            }
        }
        if (negativeNames != null) {
            for (String name : negativeNames) {
                if (name.equals(field)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public RecognizerDataTypeEnum getType() {
        return RecognizerDataTypeEnum.FIELD_AND_DATA;
    }

    @Override
    public boolean matched(String text) {
        return delegate.matched(text);
    }

    @Override
    public List<MatchedText> recognize(String text, int addPosition, final RecognizeOptions recognizeOptions) {
        return delegate.recognize(text, addPosition, recognizeOptions);
    }
}
