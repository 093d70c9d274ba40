package com.calvatro;

import android.graphics.Color;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This is to parse the following format:
 * <p>
 * Non-alpha color stops:
 * [
 * 0, 1, 0.3, 0, ...
 * <offset, r, g, b, ...>
 * ]
 * <p>
 * With alpha color stops:
 * [
 * 0, 1, 0.3, 0, 0.3, 0.1, 0.2, 0.6, ...
 * <offset, r, g, b, offset, a, ...>
 * ]
 */
public class GradientColorParser implements AnimatableValueParser<GradientColor> {
    /**
     * Number of color stops, where -1 means it is derived from the array length. parse may
     * overwrite it, and the new value stays for later calls on this instance.
     */
    private int colorPoints;

    public GradientColorParser(int points) {
        colorPoints = points;
    }

    @Override
    public GradientColor parse(JsonReader reader, float scale)
            throws IOException {
        List<Float> array = new ArrayList<>();

        // The array was started, but we haven't found the first number yet.
        // Unfortunately, we don't know how many numbers there are although the length of the array
        // is given. This is because there are 4 values for each color stop and 2 values for each
        // alpha stop if there are any alpha stops.
        boolean inArray = reader.G() == JsonReader.Token.BEGIN_ARRAY;
        // Numbers are read the same way whether or not they are wrapped in an array.
        if (inArray) {
            reader.e();
        }
        while (reader.k()) {
            array.add((float) reader.n());
        }
        // If there are exactly 4 values starting with 1, treat them as two color stops
        // sharing the same color.
        if (array.size() == 4 && array.get(0) == 1f) {
            // Turns [1, r, g, b] into [0, r, g, b, 1, r, g, b], one solid color from offset 0 to
            // 1.
            array.set(0, 0f);
            array.add(1f);

            array.add(array.get(1));
            array.add(array.get(2));
            array.add(array.get(3));
            colorPoints = 2;
        }

        if (inArray) {
            reader.h();
        }

        if (colorPoints == -1) {
            // Integer division, so 12 numbers give 3 stops.
            colorPoints = array.size() / 4;
        }
        float[] positions = new float[colorPoints];
        int[] colors = new int[colorPoints];

        int r = 0;
        int g = 0;
        int b;
        // Each group of four is offset, r, g, b, with channels in 0..1 scaled to 0..255 (0.3
        // becomes 76). r and g carry over until b completes an opaque color.
        for (int i = 0; i < colorPoints * 4; i++) {
            int colorIndex = i / 4;
            double value = array.get(i);
            int mod = i % 4;
            switch (mod) {
                case 0:
                    if (colorIndex > 0) {
                        float prevX = positions[colorIndex - 1];
                        float x = (float) value;
                        // Sometimes, two subsequent stops have the same offset (e.g. for a hold
                        // in the middle).
                        // To avoid breaking the bisection in the color and alpha interpolation,
                        // we add a tiny delta.
                        if (prevX >= x) {
                            positions[colorIndex] = x + 0.01f;
                        } else {
                            positions[colorIndex] = x;
                        }
                    } else {
                        positions[colorIndex] = (float) value;
                    }
                    break;
                case 1:
                    r = (int) (value * 255);
                    break;
                case 2:
                    g = (int) (value * 255);
                    break;
                case 3:
                    b = (int) (value * 255);
                    colors[colorIndex] = Color.argb(255, r, g, b);
                    break;
            }
        }

        GradientColor gradientColor = new GradientColor(positions, colors);
        return addOpacityStopsToGradientIfNeeded(gradientColor, array);
    }

    private GradientColor addOpacityStopsToGradientIfNeeded(GradientColor gradientColor,
                                                            List<Float> array) {
        // Alpha stops follow the color stops. With 3 color stops they start at index 12.
        int startOfAlphaStopsIndex = colorPoints * 4;
        // Every stop will have 2 positions and 2 alpha values.
        if (array.size() <= startOfAlphaStopsIndex) {
            return gradientColor;
        }

        final float[] gradientColorPositions = gradientColor.getPositions();
        int[] gradientcolors = gradientColor.getColors();

        // Each alpha stop is a (position, opacity) pair, so 4 trailing numbers give 2 stops.
        int opacityStops = (array.size() - startOfAlphaStopsIndex) / 2;
        float[] positions = new float[opacityStops];
        float[] opacities = new float[opacityStops];

        for (int i = startOfAlphaStopsIndex, j = 0; i < array.size(); i++) {
            // Parity of the absolute index works because the start index is a multiple of 4 and
            // therefore even.
            if (i % 2 == 0) {
                positions[j] = array.get(i);
            } else {
                opacities[j] = array.get(i);
                j++;
            }
        }
        // The union of color and alpha positions. Both inputs must be ascending for the merge and
        // the binary searches below.
        float[] mergedGradientPositions = mergeSortedArrays(gradientColor.getPositions(), positions);
        int[] colors = new int[mergedGradientPositions.length];

        for (int i = 0; i < mergedGradientPositions.length; i++) {
            float position = mergedGradientPositions[i];
            int colorIndex = Arrays.binarySearch(gradientColorPositions, position);
            int alphaIndex = Arrays.binarySearch(positions, position);
            // A negative colorIndex means no color stop sits at this position, so the color is
            // interpolated and the alpha stop supplies the opacity.
            if (colorIndex < 0 || alphaIndex > 0) {
                // We have a relevant opacity stop
                if (alphaIndex < 0) {
                    alphaIndex = -(alphaIndex + 1);
                }
                colors[i] = interpolateColor(position, opacities[alphaIndex],
                        gradientColorPositions, gradientcolors);
            } else {
                // We have to interpolate the alpha channel
                colors[i] = interpolateAlpha(position, gradientcolors[colorIndex], positions, opacities);
            }
        }
        return new GradientColor(mergedGradientPositions, colors);
    }

    private int interpolateAlpha(float x, int colorValue, float[] positions, float[] alpha) {
        // With a single alpha stop, or before the first one, the first opacity is used as is.
        if (alpha.length < 2 || x <= positions[0]) {
            return Color.argb((int) (alpha[0] * 255), Color.red(colorValue), Color.green(colorValue),
                    Color.blue(colorValue));
        }
        for (int i = 1; i < positions.length; i++) {
            // Past the last stop the last opacity is held. Otherwise it lerps between neighbours,
            // so x=0.25 between stops at 0 and 0.5 is halfway.
            if (positions[i] >= x || i == positions.length - 1) {
                float a;
                if (positions[i] <= x) {
                    a = alpha[i];
                } else {
                    float startX = positions[i - 1];
                    float length = positions[i] - startX;
                    a = MiscUtils.lerp(alpha[i - 1], alpha[i], (x - startX) / length);
                }
                return Color.argb((int) (a * 255), Color.red(colorValue), Color.green(colorValue),
                        Color.blue(colorValue));
            }
        }
        // Reached only if the loop ends without returning. With two or more stops it always
        // returns on the last index.
        throw new IllegalArgumentException("Unreachable code.");
    }

    /**
     * Merges two ascending arrays and keeps one copy of values found in both. For example, [0,
     * 0.5, 1] and [0, 0.3] give [0, 0.3, 0.5, 1]. An empty input returns the other array itself.
     */
    protected static float[] mergeSortedArrays(float[] a, float[] b) {
        // This include the fast paths for when either of the arrays are empty.
        if (a.length == 0) {
            return b;
        } else if (b.length == 0) {
            return a;
        }
        int m = a.length + b.length;
        float[] mergedArray = new float[m];
        int duplicateEntries = 0;
        int i = 0;
        int j = 0;
        for (int k = 0; k < m; k++) {
            // NaN marks an exhausted side. Every comparison with NaN is false, so the isNaN checks
            // pick the other side. Slots left unused by duplicates are trimmed at the end.
            float aElement = i < a.length ? a[i] : Float.NaN;
            float bElement = j < b.length ? b[j] : Float.NaN;
            if (Float.isNaN(bElement) || aElement < bElement) {
                mergedArray[k] = aElement;
                i++;
            } else if (Float.isNaN(aElement) || bElement < aElement) {
                mergedArray[k] = bElement;
                j++;
            } else {
                // Both stops have the same offset; keep one of them.
                mergedArray[k] = aElement;
                i++;
                j++;
                duplicateEntries++;
            }
        }
        if (duplicateEntries == 0) {
            return mergedArray;
        }
        return Arrays.copyOf(mergedArray, mergedArray.length - duplicateEntries);
    }

    int interpolateColor(float x, float alpha, float[] positions, int[] colors) {
        // With one color, or x exactly at the first stop, the first color is returned as stored.
        if (colors.length < 2 || x == positions[0]) {
            return colors[0];
        }
        for (int i = 1; i < positions.length; i++) {
            if (positions[i] >= x || i == positions.length - 1) {
                // At or beyond the last stop, the last color gets the given alpha.
                if (i == positions.length - 1 && x >= positions[i]) {
                    return Color.argb((int) (alpha * 255), Color.red(colors[i]), Color.green(colors[i]),
                            Color.blue(colors[i]));
                }
                float previousPos = positions[i - 1];
                float currentPos = positions[i];
                float length = currentPos - previousPos;
                // Fraction along the segment, so x=0.75 between 0.5 and 1 gives 0.5.
                int color = ColorEvaluator.evaluate((x - previousPos) / length, colors[i - 1], colors[i]);
                return Color.argb((int) (alpha * 255), Color.red(color), Color.green(color),
                        Color.blue(color));
            }
        }
        throw new IllegalArgumentException("Unreachable code.");
    }
}
