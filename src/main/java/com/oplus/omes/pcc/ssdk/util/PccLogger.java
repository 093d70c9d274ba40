/*
 * Sends java.util.logging calls to Android Log under a tag prefixed with pcc-sdk. It filters by
 * its own level field, and handlers are never attached. INFO maps to Log.i, WARNING maps to Log.w,
 * and every other level maps to Log.d.
 */
package com.oplus.omes.pcc.ssdk.util;

import android.util.Log;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Custom logger that wraps the log system. */
public final class PccLogger extends Logger {

  public final String tag;
  public Level level = Level.ALL;

  public PccLogger(String tag) {
    super(tag, null);
    // The parent Logger keeps the plain tag, and only the Android tag carries the prefix.
    this.tag = "pcc-sdk." + tag;
  }

  @Override
  public final void addHandler(Handler handler) {
    // 不添加处理器，日志直接输出到android Log
  }

  @Override
  public final boolean isLoggable(Level level) {
    // OFF is excluded explicitly because its value is the highest, so the default ALL lets every
    // other level through.
    return level.intValue() >= this.level.intValue() && level.intValue() != Level.OFF.intValue();
  }

  @Override
  public final void setLevel(Level level) {
    this.level = level;
  }

  @Override
  public final void warning(String s) {
    log(Level.WARNING, s);
  }

  @Override
  public final void info(String s) {
    log(Level.INFO, s);
  }

  @Override
  public final void log(Level level, String s) {
    if (!isLoggable(level)) {
      return;
    }
    if (level.intValue() == Level.INFO.intValue()) {
      Log.i(tag, s);
    } else if (level.intValue() == Level.WARNING.intValue()) {
      Log.w(tag, s);
    } else {
      Log.d(tag, s);
    }
  }

  @Override
  public final void log(Level level, String message, Throwable throwable) {
    if (!isLoggable(level)) {
      return;
    }
    if (message != null && throwable != null) {
      // The throwable's message is appended to the text with no separator.
      log(level, message + throwable.getMessage());
    } else if (message == null) {
      log(level, throwable.getMessage());
    } else {
      log(level, message);
    }
  }
}
