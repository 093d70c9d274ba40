/*
 * Validates regex matches as letter-prefixed identity numbers by recomputing a check character
 * with modulo-11 weights. checkAfterRegex accepts only 10- or 11-character matches made of one or
 * two leading letters, six digits and a check character at a fixed position. checkBeforeRegex
 * skips segments shorter than 10 characters.
 */
package com.oplus.omes.pcc.ssdk.recognize.regex;

import com.oplus.omes.pcc.ssdk.core.RecognizeOptions;
import com.oplus.omes.pcc.ssdk.entity.MatchedText;
import com.oplus.omes.pcc.ssdk.entity.RecognizedConfig;

/**
 * 中国香港身份证识别
 */
public class HongKongIdCardRecognizer extends WrapRegexRecognizer {

    public HongKongIdCardRecognizer() {
    }

    public HongKongIdCardRecognizer(RecognizedConfig recognizedConfig) {
        super(recognizedConfig);
    }

    @Override
    public boolean checkAfterRegex(MatchedText matchedText, String source) {
        String input = matchedText.getText();
        String[] array;
        String checkChar;
        int strLen = input.length();
        int weight_a;
        int weight_b;
        if (strLen < 10) {
            return false;
        }
        if (input.length() == 10) {
            int index = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(input.substring(0, 1));
            if (index == -1) {
                return false;
            }
            weight_b = (index + 10) * 8 % 11;
            // In the 10-character form the digits sit at indexes 1 to 6 and the check character at
            // index 8, so indexes 7 and 9 are ignored; the 11-character form shifts each position
            // by one.
            array = input.substring(1, 7).split("");
            checkChar = input.substring(8, 9);
            // 单字母前缀时，缺失的首位字母按固定值计算
            weight_a = 5;
        } else if (input.length() == 11) {
            int index = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(input.substring(0, 1));
            if (index == -1) {
                return false;
            }
            weight_a = (index + 10) * 9 % 11;
            int secondIndex = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(input.substring(1, 2));
            if (secondIndex == -1) {
                return false;
            }
            weight_b = (secondIndex + 10) * 8 % 11;
            array = input.substring(2, 8).split("");
            checkChar = input.substring(9, 10);
        } else {
            return false;
        }
        // Worked example for "A123456(3)": weight_b = (0+10)*8%11 = 3, weight_a = 5, the digit
        // terms 7+1+4+5+4+1 = 22, check_sum = 30%11 = 8, and 11-8 = 3 equals the check code.
        int weight_sum = Integer.valueOf(array[0]).intValue() * 7 % 11;
        weight_sum += Integer.valueOf(array[1]).intValue() * 6 % 11;
        weight_sum += Integer.valueOf(array[2]).intValue() * 5 % 11;
        weight_sum += Integer.valueOf(array[3]).intValue() * 4 % 11;
        weight_sum += Integer.valueOf(array[4]).intValue() * 3 % 11;
        weight_sum += Integer.valueOf(array[5]).intValue() * 2 % 11;
        // A check character of A stands for 10. Any other non-digit here, or among the six digits,
        // makes Integer.valueOf throw NumberFormatException.
        int check_code = !checkChar.equals("A") ? Integer.valueOf(checkChar).intValue() : 10;
        int check_sum = (weight_a + weight_b + weight_sum) % 11;
        // The number is valid when 11 minus the remainder equals the check code, or the check code is 0 for a zero remainder.
        return check_sum > 0 ? 11 - check_sum == check_code : check_code == 0;
    }

    @Override
    public boolean checkBeforeRegex(String text, final RecognizeOptions recognizeOptions) {
        if (text.length() >= 10) {
            return true;
        }
        return false;
    }
}
