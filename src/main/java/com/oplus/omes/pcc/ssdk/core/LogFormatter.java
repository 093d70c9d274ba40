/*
 * Formats each log record as one line: a timestamp to the second, the level, then the raw message,
 * ending in a newline.
 */
package com.oplus.omes.pcc.ssdk.core;

import java.text.SimpleDateFormat;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * <p>定制日志打印格式: 时间, 级别, 消息</p>
 */
public final class LogFormatter extends Formatter {

    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public String format(final LogRecord logRecord) {
        StringBuilder  sb = new StringBuilder();
        // getMillis is boxed to a Long, which DateFormat.format(Object) treats as epoch
        // milliseconds; the pattern drops the milliseconds.
        sb.append(dateFormat.format(logRecord.getMillis()));
        sb.append(" ");
        sb.append(logRecord.getLevel().getName()).append(logRecord.getLevel()).append(" ");
        sb.append(logRecord.getMessage());
        sb.append("\n");

        return sb.toString();
    }
}
