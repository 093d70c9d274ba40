/*
 * Parses heading blocks in two forms: a line starting with up to six '#' characters, or a run of
 * '=' or '-' under paragraph text that turns that paragraph into a heading.
 * HeadingFactory.tryStart tries the '#' form first, then the underline form, consuming the whole
 * line in both cases. Each Heading keeps its level in a BlockContent and its text, never continues
 * onto later lines, and hands both to a MessageListener in accept.
 */
package com.calvatro;

public class Heading extends Block {
    private final BlockContent content = new BlockContent();
    private final String text;

    @Override
    public BlockNode getBlockNode() {
        return content;
    }

    @Override
    public BlockContinue tryContinue(ParserState parserState) {
        // A heading always ends on its own line, so no following line is ever added to it.
        return BlockContinue.none();
    }

    public Heading(int level, String text) {
        content.setLevel(level);
        this.text = text;
    }

    public static class HeadingFactory extends BlockParserFactory {

        @Override
        public ParseResult tryStart(ParserState state, MatchedContext matchedContext) {
            // Lines indented by INDENT_LIMIT or more are not headings.
            if (state.getIndent() >= ParsingUtils.INDENT_LIMIT) {
                return ParseResult.none();
            }

            CharSequence line = state.getLine();
            int i = state.getIndex();
            Heading heading = tryParseHeading(line, i);
            if (heading != null) {
                return ParseResult.of(heading).atIndex(line.length());
            }
            int level = setextLevel(line, i);
            // The underline form needs pending paragraph text; replacing the active block parser
            // turns that paragraph into the heading instead of keeping it as a paragraph.
            if (level > 0) {
                CharSequence content = matchedContext.getParagraphContent();
                if (content != null) {
                    return ParseResult
                            .of(new Heading(level, content.toString()))
                            .atIndex(line.length())
                            .replaceActiveBlockParser();
                }
            }
            return ParseResult.none();
        }
    }

    /**
     * The level is the distance from first to the index ParsingUtils.indexOfChar reports, taken as
     * the count of leading '#'; zero or more than six rejects the line, and '#' characters with
     * nothing after them give an empty heading.
     */
    private static Heading tryParseHeading(CharSequence line, int first) {
        // 从开始位置往后找#的数量
        int level = ParsingUtils.indexOfChar('#', line, first, line.length()) - first;
        if (level == 0 || level > 6) {
            return null;
        }
        int content = first + level;
        if (content >= line.length()) {
            return new Heading(level, "");
        } else {
            char c = line.charAt(content);
            // Only a space or tab may follow the '#' run; "#abc" returns null.
            if (c == ' ' || c == '\t') {
                int end = ParsingUtils.skipWhitespaceBackward(line, line.length() - 1, content);
                // abc ## abc ##
                //end -----------
                int last = ParsingUtils.lastIndexOfChar('#', line, end, content);
                //最后一个#的位置
                //last --------
                int endHeading = ParsingUtils.skipWhitespaceBackward(line, last, content);
                //# abc#       ## abc #
                //end ------     ---------
                if (endHeading != last) {
                    endHeading = endHeading + 1;
                    return new Heading(level, line.subSequence(content, endHeading).toString());
                } else {
                    end = end + 1;
                    return new Heading(level, line.subSequence(content, end).toString());
                }
            }

            return null;
        }
    }

    /**
     * Returns 1 for an '=' underline and 2 for a '-' underline; when the '=' check fails, control
     * falls into the '-' check before reaching 0.
     */
    private static int setextLevel(CharSequence line, int first) {
        switch (line.charAt(first)) {
            case '=':
                if (onlyCharRemains(line, first + 1, '=')) {
                    return 1;
                }
                // falls through to the '-' check
            case '-':
                if (onlyCharRemains(line, first + 1, '-')) {
                    return 2;
                }
            default:
                break;
        }
        return 0;
    }

    /**
     * True when the position indexOfChar reports from start, after any whitespace, reaches the end
     * of the line.
     */
    private static boolean onlyCharRemains(CharSequence line, int start, char ch) {
        int index = ParsingUtils.indexOfChar(ch, line, start,line.length());
        int end = ParsingUtils.skipWhitespace(line, index,line.length());
        return (end >= line.length());
    }

    @Override
    public void accept(MessageListener visitor) {
        visitor.onMessage(text, content);
    }
}
