package com.calvatro;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * Parses a JSON number, multiplies it by the scale and rounds it to an integer.
 */
public class IntegerValueParser implements AnimatableValueParser<Integer> {
  public static final IntegerValueParser INSTANCE = new IntegerValueParser();

  private IntegerValueParser() {
  }

  @Override
  public Integer parse(JsonReader reader, float scale) throws IOException {
    return Math.round(JsonNumberUtil.readFloat(reader) * scale);
  }
}
