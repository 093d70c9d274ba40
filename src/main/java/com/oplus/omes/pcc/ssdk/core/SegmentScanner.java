/*
 * Splits a string into consecutive runs of one character class, one run per call to next(); the
 * only state kept between calls is position, and callers check hasNext() before each next(). A run
 * starts at the first digit, letter or Chinese character at or after position. Connector
 * characters seen before that start are kept in the word and move the start index back to the
 * first of them, while other characters are skipped. The run then grows while each character
 * matches the run type or is its separator, and a digit after letters or a letter after digits
 * switches the run to ALPHANUMERIC.
 */
package com.oplus.omes.pcc.ssdk.core;

import com.oplus.omes.pcc.ssdk.constant.SegmentEnum;
import com.oplus.omes.pcc.ssdk.entity.SegmentInfo;

import java.util.List;

/**
 * 字符串分段扫描器
 */
public final class SegmentScanner implements Segmenter {

    private final String text;

    private int position = 0;

    /**
     * Constructor for class.
     *
     * @param text text to be scanned
     */
    public SegmentScanner(final String text) {
        this.text = text;
    }

    /**
     * @return The most immediate Segment scanned
     */
    @Override
    public final SegmentInfo next() {
        // Stays null unless a connector appears before the first character that starts a run.
        Integer start = null;
        StringBuilder sb = new StringBuilder();

        SegmentInfo segment = new SegmentInfo();

        // Records the class of the first character and of each character that switches the run
        // type, added to the list returned by segment.getWordTypes().
        List<SegmentEnum> segmentType = segment.getWordTypes();
        SegmentEnum type = null;

        // Look forward until we reach the beginning of a new segment.
        while (this.position < this.text.length()) {
            char ch = this.text.charAt(this.position);
            if (SegmentEnum.NUMBER.matches(ch)) {
                type = SegmentEnum.NUMBER;
                segmentType.add(type);
                break;
            } else if (SegmentEnum.LETTER.matches(ch)) {
                type = SegmentEnum.LETTER;
                segmentType.add(type);
                break;
            } else if (SegmentEnum.CN.matches(ch)) {
                type = SegmentEnum.CN;
                segmentType.add(type);
                break;
            } else if (SegmentEnum.CONNECTOR.matches(ch)) {
                sb.append(ch);
                if (start == null) {
                    start = this.position;
                }
            }
            this.position++;
        }
        // Nothing but skipped characters remained: any connectors collected are discarded, an
        // IGNORE segment with an empty word and index 0 is returned, and position now equals the
        // length, so hasNext() turns false.
        if (type == null) {
            segment = new SegmentInfo(SegmentEnum.IGNORE, "", 0);
            return segment;
        } else {
            // The start index is the first leading connector if there was one, else the run's
            // first character.
            segment.setStartIndex(start == null ? position : start);
        }
        // Accumulate until we pass the end of the current segment.
        while (this.position < this.text.length()) {
            char ch = this.text.charAt(this.position);
            if (type.matches(ch) || type.isSeparator(ch)) {
                sb.append(ch);
                this.position++;
            } else if (SegmentEnum.LETTER.equals(type) && SegmentEnum.NUMBER.matches(ch)) {
                type = SegmentEnum.ALPHANUMERIC;
                if (SegmentEnum.LETTER.matches(ch)) {
                    segmentType.add(SegmentEnum.LETTER);
                } else if (SegmentEnum.NUMBER.matches(ch)) {
                    segmentType.add(SegmentEnum.NUMBER);
                } else if (SegmentEnum.CN.matches(ch)) {
                    segmentType.add(SegmentEnum.CN);
                } else if (SegmentEnum.CONNECTOR.matches(ch)) {
                    segmentType.add(SegmentEnum.CONNECTOR);
                } else {
                    segmentType.add(null);
                }
            } else if (SegmentEnum.NUMBER.equals(type) && SegmentEnum.LETTER.matches(ch)) {
                type = SegmentEnum.ALPHANUMERIC;
                if (SegmentEnum.LETTER.matches(ch)) {
                    segmentType.add(SegmentEnum.LETTER);
                } else if (SegmentEnum.NUMBER.matches(ch)) {
                    segmentType.add(SegmentEnum.NUMBER);
                } else if (SegmentEnum.CN.matches(ch)) {
                    segmentType.add(SegmentEnum.CN);
                } else if (SegmentEnum.CONNECTOR.matches(ch)) {
                    segmentType.add(SegmentEnum.CONNECTOR);
                } else {
                    segmentType.add(null);
                }
            } else {
                break;
            }
        }
        segment.setWord(sb.toString());
        return segment;
    }

    @Override
    public final boolean hasNext() {
        // Null or empty text reports no segments, and next() is never reached through hasNext().
        if (this.text == null) {
            return false;
        } else if (this.text.length() == 0) {
            return false;
        } else {
            return this.position < this.text.length();
        }
    }
}
