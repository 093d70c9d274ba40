/*
 * Contract for turning the reader's current JSON value into V, applying scale.
 */
package com.calvatro;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

interface AnimatableValueParser<V> {
  V parse(JsonReader reader, float scale) throws IOException;
}
