/*
 * Cuts a text into successive segments and tags each one with types through
 * RecognizedDataUtil.classifySegments. next scans from position up to a delimiter. If
 * classification fails and text remains, scanWord appends the following piece to the same buffer
 * and retries recursively until it succeeds or the text ends. A successful segment that follows
 * one ending just after a password keyword is returned merged with that earlier segment. The state
 * carried between calls (position, segWordPosition, lastWord, lastWordTypes) makes an instance
 * single-pass and order-dependent, so callers check hasNext before each next.
 */
package com.oplus.omes.pcc.ssdk.core;

import com.oplus.omes.pcc.ssdk.constant.DataReconizedWay;
import com.oplus.omes.pcc.ssdk.constant.SegmentEnum;
import com.oplus.omes.pcc.ssdk.entity.SegmentInfo;
import com.oplus.omes.pcc.ssdk.util.RecognizedDataUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 文本分段, 按分隔字符切分文本.
 * 分隔字符: ，,；;。 以及不处于两个数字之间的 \r \n 空格
 */
public final class TextSegmenter implements Segmenter {
    /**
     * Order matters because only the first keyword found anywhere in the previous segment is
     * tested for the ending: for "password x pwd," the check uses "password" and fails, even
     * though the text ends with "pwd" before the comma.
     */
    public static final String[] PASSWORD_KEYWORDS = { "passcode", "password", "passward", "passkey", "pwd", "pin码", "密码", "口令", "密钥", "密碼", "\u79d8\u9470", "字第" };
    /**
     * Text of the last segment kept without a merge prefix; the next call tests it for a trailing
     * password keyword.
     */
    public String lastWord;
    /**
     * Type list of the segment last stored in lastWord without merging; it is the same list object
     * that the segment's SegmentInfo holds.
     */
    public List<SegmentEnum> lastWordTypes;
    /**
     * Index of the next unread character; it only moves forward, and hasNext turns false once it
     * reaches text.length().
     */
    public int position = 0;
    /**
     * Start of the segment being built, or -1 between segments; it is kept across scanWord retries
     * so a merged start can be computed from the first attempt.
     */
    public int segWordPosition = -1;
    public final String text;

    public TextSegmenter(String text) {
        this.text = text;
    }

    @Override
    public boolean hasNext() {
        // A null or empty text yields no segments at all.
        if (text == null) {
            return false;
        }
        if (text.length() == 0) {
            return false;
        }

        return this.position < text.length();
    }

    @Override
    public SegmentInfo next() {
        StringBuilder wordBuf = new StringBuilder();
        SegmentInfo info = new SegmentInfo();
        // This list belongs to info and is passed to classifySegments, so the types it receives
        // end up on the returned SegmentInfo.
        List<SegmentEnum> wordTypes = info.getWordTypes();

        // Set before scanning; a failed attempt keeps this start when scanWord extends the buffer.
        info.setStartIndex(position);

        // 上一段在末尾两个字符之前以密码关键字结束时, 与当前段合并; 只看第一个包含的关键字
        boolean passwordFlag = lastWord != null
                && lastWordTypes != null
                && lastWordTypes.size() > 0
                && (lastWordTypes.contains(SegmentEnum.CN)
                || lastWordTypes.contains(SegmentEnum.CN_ALPHANUMERIC)
                || lastWordTypes.contains(SegmentEnum.LETTER)
                || lastWordTypes.contains(SegmentEnum.NUMBER))
                && Arrays.stream(PASSWORD_KEYWORDS)
                .filter(keyword -> lastWord.indexOf(keyword) >= 0 && lastWord.length() > 1)
                .findFirst()
                .map(keyword -> lastWord.substring(0, lastWord.length() - 1).endsWith(keyword)
                || lastWord.substring(0, lastWord.length() - 2).endsWith(keyword))
                .orElse(false);

        // Set only when no segment is in progress, so a retry through scanWord leaves the first
        // attempt's start in place.
        if (this.segWordPosition == -1) {
            this.segWordPosition = this.position;
        }
        // The non-digit seed means whitespace met first in a call always ends the segment; for
        // example, a segment starting at " 5" is just " ".
        char lastChar = 'z';
        char c;
        while (this.position < text.length()) {
            c = text.charAt(this.position);

            // Hard delimiters always end the segment and are kept as its last character.
            if ((c == ',') || (c == ';') || (c == '。') || (c == '；') || (c == '，')) {
                wordBuf.append(c);
                this.position++;
                break;
            } else if ((c == '\r') || (c == '\n') || (c == ' ')) {
                // For whitespace as the last character of the text, both branches append it, and
                // the loop stops because the text is exhausted.
                if (this.position >= (text.length() - 1)) {
                    // 最后一个字符: 前一字符不是数字时结束本段
                    if (!SegmentEnum.NUMBER.matches(lastChar)) {
                        wordBuf.append(c);
                        this.position++;
                        break;
                    }

                    wordBuf.append(c);
                    this.position++;

                } else if (this.position < (text.length() - 1)) {
                    // 不是最后字符: 前后都是数字时不切分
                    boolean nextMatch = SegmentEnum.NUMBER.matches(text.charAt(this.position + 1));
                    // lastChar only covers characters read in this call, so a digit that ended the
                    // previous segment is not seen; "12 34" stays one segment, while "ab 34"
                    // splits after the space.
                    boolean lastMatch = SegmentEnum.NUMBER.matches(lastChar);
                    if (!(nextMatch && lastMatch)) {
                        wordBuf.append(c);
                        this.position++;
                        break;
                    }
                    wordBuf.append(c);
                    this.position++;
                }
            } else if (((c == '.') || (c == '$')) &&
                    this.position >= 1 &&
                    this.position < (text.length() - 1) &&
                    SegmentEnum.CN.matches(text.charAt(this.position - 1))) {
                // 前一字符是中文时, 在 . 或 $ 处结束本段
                wordBuf.append(c);
                // The bounds stop '.' or '$' at the first or last index from ending a segment;
                // "中.x" ends after ".", while a final "." simply joins the segment.
                this.position++;
                break;
            } else {
                wordBuf.append(c);
                this.position++;
            }

            // This is skipped when the loop breaks, so lastChar is the last character appended
            // without ending the segment.
            lastChar = c;
        }

        // Reads the segment's types into wordTypes; false means the piece could not be classified
        // as it stands.
        boolean rightSeg = RecognizedDataUtil.classifySegments(
                DataReconizedWay.TEXT_DATA,
                wordBuf.toString(),
                wordTypes);

        // Failure with no text left returns info with its start and types but no word, and leaves
        // lastWord unchanged.
        if (!rightSeg && this.position >= text.length()) {
            // 如果已解析完且失败，直接返回
            segWordPosition = -1;
            info.setWordTypes(wordTypes);
            return info;
        }

        if (!rightSeg) {
            // Failure with text left keeps the failing piece in wordBuf and extends it with the
            // next piece, so "ab," followed by "cd," is retried as "ab,cd,".
            return scanWord(wordBuf, info);
        }


        // Example: text "password,abc123," first gives "password,". On the next call
        // segWordPosition is 9, and "password," minus its last character ends with "password". If
        // the first segment's types include one of the four listed, "abc123," is returned as
        // "password,abc123," starting at 9 - 9 = 0.
        if (passwordFlag) {
            String currentLastWord = wordBuf.toString();
            wordBuf.insert(0, this.lastWord);
            // This relies on the previous segment ending exactly where this one starts.
            info.setStartIndex(this.segWordPosition - this.lastWord.length());
            // Only the current piece becomes lastWord, so the next call tests this piece alone,
            // not the merged text; lastWordTypes still holds the earlier segment's list.
            this.lastWord = currentLastWord;
            // The merged text is classified into the same wordTypes list that info returns.
            RecognizedDataUtil.classifySegments(
                    DataReconizedWay.TEXT_DATA,
                    wordBuf.toString(),
                    wordTypes);
        } else {
            this.lastWord = wordBuf.toString();
            // Remembers this segment for the merge test on the next call; the list is shared with
            // the returned info.
            this.lastWordTypes = wordTypes;
        }

        info.setWord(wordBuf.toString());
        info.setWordTypes(wordTypes);

        // Marks that no segment is in progress, so the next call records a fresh start index.
        this.segWordPosition = -1;
        return info;
    }

    /**
     * Continues a failed segment by scanning one more piece onto the caller's wordBuf, then
     * repeats the classify, retry and merge steps of next, recursing while classification fails
     * and text remains. info keeps the start index set by next.
     */
    public SegmentInfo scanWord(StringBuilder wordBuf, SegmentInfo info) {
        List<SegmentEnum> wordTypes = info.getWordTypes();

        // 上一段在末尾两个字符之前以密码关键字结束时, 与当前段合并; 只看第一个包含的关键字
        boolean passwordFlag = lastWord != null
                && lastWordTypes != null
                && lastWordTypes.size() > 0
                && (lastWordTypes.contains(SegmentEnum.CN)
                    || lastWordTypes.contains(SegmentEnum.CN_ALPHANUMERIC)
                    || lastWordTypes.contains(SegmentEnum.LETTER)
                    || lastWordTypes.contains(SegmentEnum.NUMBER))
                && Arrays.stream(PASSWORD_KEYWORDS)
                        .filter(keyword -> lastWord.indexOf(keyword) >= 0 && lastWord.length() > 1)
                        .findFirst()
                        .map(keyword -> lastWord.substring(0, lastWord.length() - 1).endsWith(keyword)
                        || lastWord.substring(0, lastWord.length() - 2).endsWith(keyword))
                        .orElse(false);

        // When reached from next, segWordPosition is already set and lastWord is unchanged, so
        // this check and passwordFlag give the same results as in next.
        if (this.segWordPosition == -1) {
            this.segWordPosition = this.position;
        }
        // Reset for each piece, so the delimiter that ended the previous piece does not count as a
        // digit neighbour.
        char lastChar = 'z';
        char c;
        while (this.position < text.length()) {
            c = text.charAt(this.position);

            if ((c == ',') || (c == ';') || (c == '。') || (c == '；') || (c == '，')) {
                wordBuf.append(c);
                this.position++;
                break;
            } else if ((c == '\r') || (c == '\n') || (c == ' ')) {
                if (this.position >= (text.length() - 1)) {
                    // 最后一个字符: 前一字符不是数字时结束本段
                    if (!SegmentEnum.NUMBER.matches(lastChar)) {
                        wordBuf.append(c);
                        this.position++;
                        break;
                    }

                    wordBuf.append(c);
                    this.position++;

                } else if (this.position < (text.length() - 1)) {
                    // 不是最后字符: 前后都是数字时不切分
                    boolean nextMatch = SegmentEnum.NUMBER.matches(text.charAt(this.position + 1));
                    boolean lastMatch = SegmentEnum.NUMBER.matches(lastChar);
                    if (!(nextMatch && lastMatch)) {
                        wordBuf.append(c);
                        this.position++;
                        break;
                    }
                    wordBuf.append(c);
                    this.position++;
                }
            } else if (((c == '.') || (c == '$')) &&
                    this.position >= 1 &&
                    this.position < (text.length() - 1) &&
                    SegmentEnum.CN.matches(text.charAt(this.position - 1))) {
                // 前一字符是中文时, 在 . 或 $ 处结束本段
                wordBuf.append(c);
                this.position++;
                break;
            } else {
                wordBuf.append(c);
                this.position++;
            }

            lastChar = c;
        }

        boolean rightSeg = RecognizedDataUtil.classifySegments(
                DataReconizedWay.TEXT_DATA,
                wordBuf.toString(),
                wordTypes);

        // As in next, an extended attempt that runs out of text is returned without a word.
        if (!rightSeg && this.position >= text.length()) {
            // 如果已解析完且失败，直接返回
            segWordPosition = -1;
            info.setWordTypes(wordTypes);
            return info;
        }

        if (!rightSeg) {
            // Each recursion adds one more piece to the buffer.
            return scanWord(wordBuf, info);
        }


        if (passwordFlag) {
            String currentLastWord = wordBuf.toString();
            wordBuf.insert(0, this.lastWord);
            // segWordPosition is the start of the first attempt, so the merged start covers
            // lastWord plus the whole extended buffer.
            info.setStartIndex(this.segWordPosition - this.lastWord.length());
            this.lastWord = currentLastWord;
            RecognizedDataUtil.classifySegments(
                    DataReconizedWay.TEXT_DATA,
                    wordBuf.toString(),
                    wordTypes);
        } else {
            this.lastWord = wordBuf.toString();
            this.lastWordTypes = wordTypes;
        }

        info.setWord(wordBuf.toString());
        info.setWordTypes(wordTypes);

        this.segWordPosition = -1;
        return info;
    }
}
