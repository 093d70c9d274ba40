/*
 * A candidate finder-pattern center that is refined by averaging: isAboutEquals decides whether a
 * new sighting at (j, i) with a given module size matches this one, and combineEstimate folds that
 * sighting into a new immutable instance whose count records how many sightings were averaged.
 */
package com.oplus.zxing.qrcode.detector;

import com.google.zxing.ResultPoint;

public final class FinderPattern extends ResultPoint {
    private final float estimatedModuleSize;

    private final int count;// 合并进该定位点的估计次数

    FinderPattern(float posX, float posY, float estimatedModuleSize) {
        this(posX, posY, estimatedModuleSize, 1);
    }

    private FinderPattern(float posX, float posY, float estimatedModuleSize, int count) {
        super(posX, posY);
        this.estimatedModuleSize = estimatedModuleSize;
        this.count = count;
    }

    /**
     * Here i is compared with Y and j with X, so i is the row and j the column.
     */
    boolean isAboutEquals(float moduleSize, float i, float j) {
        if (Math.abs(i - getY()) > moduleSize || Math.abs(j - getX()) > moduleSize) {
            return false;
        }
        float moduleSizeDiff = Math.abs(moduleSize - this.estimatedModuleSize);
        if (moduleSizeDiff <= 1.0f || moduleSizeDiff <= this.estimatedModuleSize) {
            return true;
        }
        return false;
    }

    /**
     * Takes the count-weighted mean of position and size; e.g. count 2 at x=10 plus j=16 gives
     * x=(16+2*10)/3=12 and count 3.
     */
    FinderPattern combineEstimate(float i, float j, float newModuleSize) {
        int combinedCount = this.count + 1;
        return new FinderPattern((j + (((float) this.count) * getX())) / ((float) combinedCount), (i + (((float) this.count) * getY())) / ((float) combinedCount), ((((float) this.count) * this.estimatedModuleSize) + newModuleSize) / ((float) combinedCount), combinedCount);
    }

    int getCount() {
        return this.count;
    }

    public float getEstimatedModuleSize() {
        return this.estimatedModuleSize;
    }
}
