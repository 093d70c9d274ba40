/*
 * Builds a ShapeInfo from one JSON object, filling a name, an animated position, a path shape, a
 * hidden flag and a clockwise flag from whichever cases the reader's matches select, then
 * constructing the result once the loop ends.
 */
package com.dalreren.perftest;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

class ShapeItemParser {

  private static final JsonReader.Options NAMES = JsonReader.Options.of("", "", "", "", "");

  static ShapeInfo parse(JsonReader jsonReader, Composition composition,
      int count) throws IOException {
    // The clockwise default comes from count: 3 gives true, any other value false; a later match
    // of case 4 overwrites it by the same "equals 3" test.
    boolean isClockwise = count == 3;
    String name = null;
    AnimatablePointValue<PointF, PointF> position = null;
    AnimatableShape shape = null;
    boolean isHidden = false;
    while (jsonReader.k()) {
      switch (jsonReader.M(NAMES)) {
        case 0:
          name = jsonReader.y();
          break;
        case 1:
          position = AnimatablePointParser.parse(jsonReader, composition);
          break;
        case 2:
          shape = AnimatablePathParser.parse(jsonReader, composition);
          break;
        case 3:
          isHidden = jsonReader.l();
          break;
        case 4:
          isClockwise = jsonReader.q() == 3;
          break;
        default:
          jsonReader.N();
          jsonReader.P();
      }
    }
    return new ShapeInfo(name, position, shape, isClockwise, isHidden);
  }
}
