/*
 * Character classes used to split text into segments. Each constant answers two questions: whether
 * a char belongs to its class (matches) and whether a char ends a segment of that class
 * (isSeparator). Several constants build their tests from LETTER, NUMBER, CN and ASCII. These
 * references resolve because method bodies run only after all constants are initialized. The tests
 * look at single UTF-16 chars, so characters outside the Basic Multilingual Plane never match CN.
 */
package com.oplus.omes.pcc.ssdk.constant;

/**
 * 定义种种分隔符类型
 * 实际上是一种枚举类加用匿名内部类管理方法功能的做法
 */
public enum SegmentEnum {
    LETTER() {
        @Override
        public boolean matches(char c) {
            // ASCII letters only; full-width or accented letters do not match.
            return 'A' <= c && c <= 'Z' || 'a' <= c && c <= 'z';
        }

        @Override
        public boolean isSeparator(char c) {
            return false;
        }
    },
    NUMBER() {
        @Override
        public boolean matches(char c) {
            return '0' <= c && c <= '9';
        }

        @Override
        public boolean isSeparator(char c) {
            // True for anything that is neither an ASCII letter nor a CN char, so '-', ',' and
            // digits themselves all return true, while 'a' or '中' return false.
            return !LETTER.matches(c) && !CN.matches(c);
        }
    },
    CN_NUMBER() {
        @Override
        public boolean matches(char c) {
            return CN.matches(c) || NUMBER.matches(c);
        }

        @Override
        public boolean isSeparator(char c) {
            // Same ten-char list as CN and CN_ALPHANUMERIC: ASCII and full-width comma, semicolon
            // and colon, the ideographic full stop, CR, LF and space; an ASCII '.' is not in it.
            return c == ',' || c == ';' || c == '。' || c == '；' || c == '，' || c == '\r' || c == '\n' || c == ' ' || c == ':' || c == '：';
        }
    },
    ALPHANUMERIC() {
        @Override
        public boolean matches(char c) {
            return NUMBER.matches(c) || LETTER.matches(c);
        }

        @Override
        public boolean isSeparator(char c) {
            // Complement of letters, digits, CN chars and that ten-char list, so '-' or '@' return
            // true while ',' or '中' return false.
            return !LETTER.matches(c) && !NUMBER.matches(c) && !CN.matches(c) && c != ',' && c != ';' && c != '。' && c != '；' && c != '，' && c != '\r' && c != '\n'
                    && c != ' ' && c != ':' && c != '：';
        }
    },
    ASCII() {
        @Override
        public boolean matches(char c) {
            return c <= 127;
        }

        @Override
        public boolean isSeparator(char c) {
            return true;
        }
    },
    CONNECTOR() {
        @Override
        public boolean matches(char c) {
            // ASCII chars that are neither digits nor letters, e.g. '-', '_', space or control
            // chars.
            return ASCII.matches(c) && !NUMBER.matches(c) && !LETTER.matches(c);
        }

        @Override
        public boolean isSeparator(char c) {
            return true;
        }
    },
    CN() {
        @Override
        public boolean matches(char c) {
            // The common CJK ideograph range U+4E00 to U+9FA5; Chinese punctuation such as '，'
            // falls outside it.
            return '\u4e00' <= c && c <= '\u9fa5';
        }

        @Override
        public boolean isSeparator(char c) {
            return c == ',' || c == ';' || c == '。' || c == '；' || c == '，' || c == '\r' || c == '\n' || c == ' ' || c == ':' || c == '：';
        }
    },
    CN_ALPHANUMERIC() {
        @Override
        public boolean matches(char c) {
            return LETTER.matches(c) || NUMBER.matches(c) || CN.matches(c);
        }

        @Override
        public boolean isSeparator(char c) {
            return c == ',' || c == ';' || c == '。' || c == '；' || c == '，' || c == '\r' || c == '\n' || c == ' ' || c == ':' || c == '：';
        }
    },
    IGNORE() {
        @Override
        public boolean matches(char c) {
            // Matches nothing and separates nothing.
            return false;
        }

        @Override
        public boolean isSeparator(char c) {
            return false;
        }
    },
    /**
     * Digits and the date characters 年月日 and -/.
     */
    DATE() {
        @Override
        public boolean matches(char c) {
            // '年' and '/' match, and so does a lone digit, while isSeparator returns false for
            // every char.
            return NUMBER.matches(c) || c == '年' || c == '月' || c == '日' || c == '-' || c == '/' || c == '.';
        }

        @Override
        public boolean isSeparator(char c) {
            return false;
        }
    };


    public abstract boolean isSeparator(char c);

    public abstract boolean matches(final char c);
};
