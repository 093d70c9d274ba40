package com.calvatro;

/**
 * Writer with the ability to handle indentation of multi-line text.
 */
public class IndentedWriter {
    private final StringBuilder builder = new StringBuilder();
    /**
     * Indentation is written lazily, just before the next text after a newline. A line break
     * therefore leaves no trailing spaces, and an indent change made after it applies to the next
     * line.
     */
    private boolean needsIndent = false;
    private int indentLevel = 0;

    private void writeIndent() {
        // write two spaces for each indentation level
        for (int i = 0; i < indentLevel; i++) {
            // For example, level 3 writes six spaces.
            builder.append("  ");
        }
    }

    /**
     * For example, at level 1 with no pending indent, "a\nb" writes "a\n  b". An empty string
     * after a newline still writes the indent.
     */
    private void writeText(String text) {
        // find index of first newline
        int newline = text.indexOf("\n");

        if (newline == 0) {
            // text starts with a newline, so there's nothing to indent, only write a newline character
            builder.append("\n");
            needsIndent = true;

            // write more if needed
            // (eg. "\nfoo" --> after the first if, "foo" is left to be written)
            if (text.length() > 1) {
                writeText(text.substring(newline + 1));
            }
        } else if (newline >= 1) {
            // some text before the newline needs indenting, so do that then re-call WriteText
            // with remaining text
            writeText(text.substring(0, newline));
            builder.append("\n");
            needsIndent = true;

            // write more if needed
            // (eg. "foo\nbar" --> after the second if, "bar" is left to be written)
            if (text.length() > newline + 1) {
                writeText(text.substring(newline + 1));
            }
        } else { // no newline, just write the text
            if (needsIndent) {
                writeIndent();
                needsIndent = false;
            }
            builder.append(text);
        }
    }

    /**
     * Will call {@link IndentedWriter#append(String)} using {@link Object#toString()        }.
     *
     * @param item Object to call {@link Object#toString()} on then append to the builder.
     * @return this
     */
    public IndentedWriter append(Object item) {
        // A null item throws NullPointerException.
        writeText(item.toString());
        return this;
    }

    /**
     * Appends the given text onto the builder. If the text spans multiple lines then all new lines will be indented.
     *
     * @param item Text to append to the builder.
     * @return this
     */
    public IndentedWriter append(String item) {
        writeText(item);
        return this;
    }

    /**
     * 增加一级缩进
     *
     * @return this
     */
    public IndentedWriter indent() {
        // 每调用一次增加1
        indentLevel++;
        return this;
    }

    /**
     * 减少一级缩进
     *
     * @return this
     * @throws IllegalStateException 缩进级别已为0时
     */
    public IndentedWriter outdent() throws IllegalStateException {
        // 每调用一次减少1
        if (indentLevel == 0) {
            // Keeps the level from ever going below 0; the builder is left unchanged.
            throw new IllegalStateException("Cannot set indent level below 0.");
        }
        indentLevel--;
        return this;
    }


    @Override
    public String toString() {
        return builder.toString();
    }
}
