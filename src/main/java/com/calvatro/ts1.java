/*
 * Reads one value into an rs1 by passing the reader and composition to z71.c, with isOpacity true
 * when the next token opens an object.
 */
package com.calvatro;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

class ts1 {
    static rs1 a(JsonReader reader, fe1 composition) throws IOException {
        boolean isOpacity = reader.peek() == JsonReader.Token.BEGIN_OBJECT;

        x71 animation =
                z71.c(
                        reader,
                        composition,
                        nt2.e(),
                        ws1.a,
                        isOpacity,
                        false);

        return new rs1(composition, animation);
    }
}
