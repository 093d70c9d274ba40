/*
 * Reads one JSON number from the reader and multiplies it by scale. For example, 2.5 with scale 2
 * yields 5.0. The shared instance holds no state.
 */
package com.calvatro;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class ScaledFloatParser implements AnimatableValueParser<Float> {
    public static final ScaledFloatParser instance = new ScaledFloatParser();

    private ScaledFloatParser() {
    }

    @Override
    public Float parse(JsonReader reader, float scale) throws IOException {
        float value = JsonUtils.jsonToNumber(reader);
        return value * scale;
    }
}
