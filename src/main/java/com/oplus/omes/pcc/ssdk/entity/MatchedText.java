/*
 * Describes one hit inside a text: its characters, start, end and length, and a sensitive type
 * name and level. The position fields are set independently, and nothing ties end to start plus
 * length. Equality and hashing use all six fields, and addOffset shifts the position by a given
 * amount.
 */
package com.oplus.omes.pcc.ssdk.entity;

import java.util.Objects;

/**
 * <p>识别数据命中统一定义</p>
 */
public class MatchedText {
    private int start;
    private int length;
    private int end;
    private String text;
    private String senType;
    private int senLevel;

    public void addOffset(final int offset) {
        // Example: start 3 and end 7 with offset 10 become 13 and 17; length is not touched.
        setStart(start + offset);
        setEnd(end + offset);
    }

    public int getEnd() {
        return end;
    }

    public int getLength() {
        return length;
    }

    public int getSenLevel() {
        return senLevel;
    }

    public String getSenType() {
        return senType;
    }

    public int getStart() {
        return start;
    }

    public String getText() {
        return text;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setSenLevel(int senLevel) {
        this.senLevel = senLevel;
    }

    public void setSenType(String senType) {
        this.senType = senType;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "MatchedText{" +
                "text='" + text + '\'' +
                ", start=" + start +
                ", length=" + length +
                ", end=" + end +
                ", senLevel=" + senLevel +
                ", desenType='" + senType + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {return true;}
        if (o == null || getClass() != o.getClass()) {return false;}
        MatchedText that = (MatchedText) o;
        // Objects.equals lets text and senType be null on both sides.
        return start == that.start &&
                length == that.length &&
                end == that.end &&
                senLevel == that.senLevel &&
                Objects.equals(text, that.text) &&
                Objects.equals(senType, that.senType);
    }

    @Override
    public int hashCode() {
        // Built from the same six fields as equals, so equal objects share a hash code; changing a
        // field after insertion into a hashed collection changes the hash.
        return Objects.hash(text, start, length, end, senLevel, senType);
    }
}
