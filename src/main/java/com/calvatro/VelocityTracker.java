/*
 * Estimates a velocity from up to 20 timed samples held in circular buffers. Samples more than 100
 * ms older than the newest are discarded and the rest are combined. updateVelocity then scales the
 * estimate by a duration and clamps it to plus or minus the magnitude of a limit.
 */
package com.calvatro;

class VelocityTracker {
    private static final int NUM_PAST = 20;
    private static final long MIN_TRACK_TIME = 100;

    private final float[] positionHistory = new float[NUM_PAST];
    private final long[] timeHistory = new long[NUM_PAST];
    private float velocity = 0f;
    private int numberPoints = 0;
    private int lastValue = 0;

    private float calculateVelocity() {
        if (numberPoints < 2) {
            return 0f;
        }
        int numPast = NUM_PAST;
        // Index of the oldest sample: with lastValue 3 and 5 points, (3 + 20 - 4) % 20 = 19, so
        // the samples are 19, 0, 1, 2 and 3.
        int end = (lastValue + numPast - (numberPoints - 1)) % numPast;
        long lastTime = timeHistory[lastValue];
        while (lastTime - timeHistory[end] > MIN_TRACK_TIME) {
            // Dropping stale samples lowers the numberPoints field itself, so those samples stay
            // excluded on later calls.
            numberPoints--;
            end = (end + 1) % numPast;
        }
        if (numberPoints < 2)
            return 0f;
        if (numberPoints == 2) {
            if (timeHistory[(end + 1) % numPast] == timeHistory[end]) {
                return 0f;
            } else {
                return positionHistory[(end + 1) % numPast] /
                        (timeHistory[(end + 1) % numPast] - timeHistory[end]);
            }
        }
        // Accumulates work over segments, skipping equal timestamps that would divide by zero.
        // signedSqrt keeps the sign, so 8 becomes 4 and -8 becomes -4.
        float work = 0f;
        int count = 0;
        for (int i = 0; i < numberPoints - 1; i++) {
            long currentTime = timeHistory[(i + end) % numPast];
            if (timeHistory[(i + 1 + end) % numPast] == currentTime) {
                continue;
            }
            count++;
            float v0 = signedSqrt(work);
            float v = positionHistory[(i + 1 + end) % numPast] /
                    (timeHistory[(i + 1 + end) % numPast] - currentTime);
            work += (v - v0) * Math.abs(v);
            if (count == 1) {
                work *= 0.5f;
            }
        }
        return signedSqrt(work);
    }

    private static float signedSqrt(float x) {
        final float magnitude = (float) Math.sqrt(Math.abs(x) * 2);
        return x < 0 ? -magnitude : magnitude;
    }

    void updateVelocity(int duration, float maxDragVelocity) {
        velocity = calculateVelocity() * duration;
        if (velocity < -Math.abs(maxDragVelocity)) {
            velocity = -Math.abs(maxDragVelocity);
        } else if (velocity > Math.abs(maxDragVelocity)) {
            velocity = Math.abs(maxDragVelocity);
        }
    }
}
