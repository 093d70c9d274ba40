/*
 * Locates a QR symbol in a binarized image and resamples it into a square module grid. detect
 * takes the result-point callback from the hints, asks FinderAccess for the three finder centers
 * and hands them to processFinderPatternInfo. That method estimates the module size from
 * black-white-black runs, derives the grid dimension and version, searches an ever-wider window
 * for the alignment pattern, builds a perspective transform and samples the grid. The callback
 * field set by detect is reused by the alignment search, and RecognitionStats is given stage
 * numbers 1 to 4 as each step completes.
 */
package com.oplus.zxing.qrcode.detector;

import android.util.Log;

import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.GridSampler;
import com.google.zxing.common.PerspectiveTransform;
import com.google.zxing.common.detector.MathUtils;
import com.oplus.zxing.qrcode.RecognitionStats;
import com.google.zxing.qrcode.decoder.Version;
import com.google.zxing.qrcode.detector.AlignmentPattern;
import com.google.zxing.qrcode.detector.FinderAccess;
import com.google.zxing.qrcode.detector.FinderPatternInfo;

import java.util.Map;

public class QrCodeDetector {

    /**
     * Binarized source; a true value from get(x, y) is what the run measurement treats as black.
     */
    private final BitMatrix image;

    private final String tag = "DetectAndDecode";

    /**
     * Set on every detect call from the hints (null without hints) and passed to the alignment
     * search; it stays null if processFinderPatternInfo is called without detect.
     */
    private ResultPointCallback resultPointCallback;

    public QrCodeDetector(BitMatrix image) {
        this.image = image;
    }

    /**
     * Each one-way measure spans a whole finder pattern, which is 7 modules wide, so one result is
     * divided by 7 and the sum of two by 14; a NaN side is dropped, e.g. 28 and 30 pixels give
     * 58/14 ≈ 4.14 pixels per module.
     */
    private float calculateModuleSize(ResultPoint topLeft, ResultPoint topRight) {
        float medW1;
        float medW2;
        medW1 = calculateModuleSizeOneWay((int) topLeft.getX(), (int) topLeft.getY(), (int) topRight.getX(), (int) topRight.getY());
        medW2 = calculateModuleSizeOneWay((int) topRight.getX(), (int) topRight.getY(), (int) topLeft.getX(), (int) topLeft.getY());
        if (Float.isNaN(medW1)) {
            return medW2 / 7.0f;
        }
        if (Float.isNaN(medW2)) {
            return medW1 / 7.0f;
        }
        return (medW1 + medW2) / 14.0f;
    }

    private static int computeDimension(ResultPoint topLeft, ResultPoint topRight, ResultPoint bottomLeft, float moduleSize) throws NotFoundException {
        // Distances between finder centers in modules are rounded and averaged, then 7 is added
        // for the half patterns outside the centers; e.g. 14.2 and 13.8 both round to 14, giving
        // 21.
        int centersDimension = (MathUtils.round(ResultPoint.distance(topLeft, topRight) / moduleSize) + MathUtils.round(ResultPoint.distance(topLeft, bottomLeft) / moduleSize)) / 2;
        int result = centersDimension + 7;
        // 将尺寸调整为 4n+1
        switch (result & 3) {
            // Remainder 0 adds one more, 2 drops one and 3 adds two, so e.g. 20 becomes 21 and 23
            // becomes 25; remainder 1 is kept as is.
            case 0:
                result = centersDimension + 8;
                break;
            case 2:
                result = centersDimension + 6;
                break;
            case 3:
                result = centersDimension + 9;
                break;
        }
        return result;
    }

    private static PerspectiveTransform createTransform(ResultPoint topLeft, ResultPoint topRight, ResultPoint bottomLeft, ResultPoint alignmentPattern, int dimension) {
        // Finder centers sit 3.5 modules in from the symbol edges, so in grid space they lie at
        // 3.5 and dimension - 3.5; for dimension 25 that is 21.5.
        float dimMinusThree = ((float) dimension) - 3.5f;
        float sourceBottomRightX;
        float sourceBottomRightY;
        float sourceBottomRightX2;
        // With an alignment pattern, its image position is the fourth source point and its grid
        // target lies 3 modules further in (18.5 for dimension 25); without one, the fourth image
        // point is completed as a parallelogram, topRight - topLeft + bottomLeft, and mapped to
        // the grid corner dimension - 3.5.
        if (alignmentPattern != null) {
            sourceBottomRightX = alignmentPattern.getX();
            sourceBottomRightY = alignmentPattern.getY();
            sourceBottomRightX2 = dimMinusThree - 3.0f;
        } else {
            sourceBottomRightX = (topRight.getX() - topLeft.getX()) + bottomLeft.getX();
            sourceBottomRightY = (topRight.getY() - topLeft.getY()) + bottomLeft.getY();
            sourceBottomRightX2 = dimMinusThree;
        }
        // The first eight arguments are grid coordinates for top-left, top-right, bottom-right and
        // bottom-left; the last eight are the matching image points in the same order.
        return PerspectiveTransform.quadrilateralToQuadrilateral(3.5f, 3.5f, dimMinusThree, 3.5f, sourceBottomRightX2, sourceBottomRightX2, 3.5f, dimMinusThree, topLeft.getX(), topLeft.getY(), topRight.getX(), topRight.getY(), sourceBottomRightX, sourceBottomRightY, bottomLeft.getX(), bottomLeft.getY());
    }

    private static BitMatrix sampleGrid(BitMatrix image, PerspectiveTransform transform, int dimension)
            throws NotFoundException {// 通过BlackMatrix采样, 从而在新的坐标系下得到新的BitMatrix

        // Produces a dimension-by-dimension matrix by mapping each module center through the
        // transform into the source image.
        return GridSampler.getInstance().sampleGrid(image, dimension, dimension, transform);
    }

    /**
     * Walks a Bresenham line from the start point and returns the distance covered once it has
     * passed a black run, a white run and a second black run and reached the next white pixel; if
     * the line ends while still in that second black run, the distance to the end is returned,
     * otherwise NaN.
     */
    private float sizeOfBlackWhiteBlackRun(int fromX, int fromY, int toX, int toY) {
        boolean steep;
        int xstep;
        if (Math.abs(toY - fromY) > Math.abs(toX - fromX)) {
            steep = true;
        } else {
            steep = false;
        }
        // Swapping axes for steep lines makes x the major axis, so the loop moves one pixel per
        // step; realX and realY swap back when reading the image.
        if (steep) {
            int temp = fromX;
            fromX = fromY;
            fromY = temp;
            temp = toX;
            toX = toY;
            toY = temp;
        }
        int dx = Math.abs(toX - fromX);
        int dy = Math.abs(toY - fromY);
        // Bresenham error term starts at -dx/2 and gains dy per step; once positive, y advances
        // one step and dx is subtracted.
        int error = (-dx) / 2;
        int ystep = fromY < toY ? 1 : -1;
        if (fromX < toX) {
            xstep = 1;
        } else {
            xstep = -1;
        }
        int x = fromX;
        int y = fromY;
        int xLimit = toX + xstep;
        int state = 0;
        while (x != xLimit) {
            int realX;
            int realY;
            if (steep) {
                realX = y;
            } else {
                realX = x;
            }
            if (steep) {
                realY = x;
            } else {
                realY = y;
            }
            boolean wantBlack;
            if (state == 1) {
                wantBlack = true;
            } else {
                wantBlack = false;
            }
            // State 0 waits for the first white pixel, state 1 for the next black one, and state 2
            // for the white after it.
            if (wantBlack == this.image.get(realX, realY)) {
                if (state == 2) {
                    return MathUtils.distance(x, y, fromX, fromY);
                }
                state++;
            }
            error += dy;
            if (error > 0) {
                // Stops if the minor axis has already reached its end point.
                if (y == toY) {
                    break;
                }
                y += ystep;
                error -= dx;
            }
            x += xstep;
        }
        if (state == 2) {
            // Reached only when the loop ran out; xLimit is one step past toX.
            return MathUtils.distance(xLimit, toY, fromX, fromY);
        }
        return Float.NaN;
    }

    private float calculateModuleSizeOneWay(int fromX, int fromY, int toX, int toY) {
        // First run goes from this finder center toward the other center.
        float moduleSizeEst1 = sizeOfBlackWhiteBlackRun(fromX, fromY, toX, toY);
        // 沿反方向延伸测量, 越出图像时按比例截断
        int otherToX = fromX - (toX - fromX);
        float scale1 = 1.0f;
        int toY2 = 0;
        if (otherToX < 0) {
            scale1 = ((float) fromX) / ((float) (fromX - otherToX));
            otherToX = 0;
        } else if (otherToX >= this.image.getWidth()) {
            scale1 = (((float) (this.image.getWidth() - 1)) - ((float) fromX)) / ((float) (otherToX - fromX));
            otherToX = this.image.getWidth() - 1;
        }
        int otherToY = (int) (((float) fromY) - (((float) (toY - fromY)) * scale1));
        float scale2 = 1.0f;
        // Clipping in Y rescales the X offset instead; when otherToY is below 0, toY2 stays 0.
        if (otherToY < 0) {
            scale2 = ((float) fromY) / ((float) (fromY - otherToY));
        } else if (otherToY >= this.image.getHeight()) {
            scale2 = (((float) (this.image.getHeight() - 1)) - ((float) fromY)) / ((float) (otherToY - fromY));
            toY2 = this.image.getHeight() - 1;
        } else {
            toY2 = otherToY;
        }
        int otherToX2 = (int) (((float) fromX) + ((float) (otherToX - fromX)) * scale2);
        // Both runs start on the center pixel, so one pixel is subtracted; a NaN from either run
        // makes the sum NaN, which calculateModuleSize then drops.
        return (sizeOfBlackWhiteBlackRun(fromX, fromY, otherToX2, toY2) + moduleSizeEst1) - 1.0f;
    }

    /**
     * Averages the top-edge and left-edge estimates, both measured from the top-left center.
     */
    protected final float averageModuleSize(ResultPoint topLeftPoint, ResultPoint topRightPoint, ResultPoint bottomLeftPoint) {
        return (calculateModuleSize(topLeftPoint, topRightPoint) + calculateModuleSize(topLeftPoint, bottomLeftPoint)) / 2.0f;
    }

    /**
     * hints may be null; stage values 2 to 4 are set only after the preceding step has returned
     * without throwing.
     */
    public final DetectorResult detect(Map<DecodeHintType, ?> hints) throws NotFoundException, FormatException {
        FinderPatternInfo finderPatternInfo;
        if (hints == null) {
            this.resultPointCallback = null;
        } else {
            this.resultPointCallback = (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
        }
        Log.d(tag, "1、 get BlackMatrix success! And try to find Locating points!");//找到定位点

        RecognitionStats.INSTANCE.setState(1, false);

        finderPatternInfo = FinderAccess.findFinderPatterns(this.image, this.resultPointCallback, hints);

        Log.d(tag, "2、 find three points success!");

        RecognitionStats.INSTANCE.setStateValue(2);

        return processFinderPatternInfo(finderPatternInfo);
    }

    protected final AlignmentPattern findAlignmentInRegion(float overallEstModuleSize, int estAlignmentX, int estAlignmentY, float allowanceFactor) throws NotFoundException {
        // Window half-width in pixels, e.g. module size 4 and factor 4 give 16, a 32-pixel square
        // clipped to the image.
        int allowance = (int) (allowanceFactor * overallEstModuleSize);
        int alignmentAreaLeftX = Math.max(0, estAlignmentX - allowance);
        int alignmentAreaRightX = Math.min(this.image.getWidth() - 1, estAlignmentX + allowance);
        // A clipped window narrower or shorter than 3 modules cannot hold the alignment pattern
        // and fails with NotFoundException.
        if (((float) (alignmentAreaRightX - alignmentAreaLeftX)) < overallEstModuleSize * 3.0f) {
            throw NotFoundException.getNotFoundInstance();
        }
        int alignmentAreaTopY = Math.max(0, estAlignmentY - allowance);
        int alignmentAreaBottomY = Math.min(this.image.getHeight() - 1, estAlignmentY + allowance);
        if (((float) (alignmentAreaBottomY - alignmentAreaTopY)) >= overallEstModuleSize * 3.0f) {
            // Passes the window's left/top corner with its width and height rather than its
            // right/bottom edges.
            return FinderAccess.findAlignment(this.image, alignmentAreaLeftX, alignmentAreaTopY, alignmentAreaRightX - alignmentAreaLeftX, alignmentAreaBottomY - alignmentAreaTopY, overallEstModuleSize, this.resultPointCallback);
        }
        throw NotFoundException.getNotFoundInstance();
    }

    protected final DetectorResult processFinderPatternInfo(FinderPatternInfo info) throws NotFoundException, FormatException {
        ResultPoint topLeft = info.getTopLeft();
        ResultPoint topRight = info.getTopRight();
        ResultPoint bottomLeft = info.getBottomLeft();
        float moduleSize = averageModuleSize(topLeft, topRight, bottomLeft);
        // Sub-pixel modules are rejected before the dimension is computed.
        if (moduleSize < 1.0f) {
            throw NotFoundException.getNotFoundInstance();
        }
        int dimension = computeDimension(topLeft, topRight, bottomLeft, moduleSize);//通过moduleSize计算QR版本，即dimension
        // The version is provisional, taken from the dimension alone; its dimension minus 7 is the
        // module count between finder centers.
        Version version = Version.getProvisionalVersionForDimension(dimension);
        int modulesBetweenFPCenters = version.getDimensionForVersion() - 7;
        ResultPoint alignmentPattern = null;

        Log.d(tag, "3、 get Version success! moduleSize: " + moduleSize + ";   dimension: " + dimension);

        RecognitionStats.INSTANCE.setStateValue(3);

        if (version.getAlignmentPatternCenters().length > 0) {
            // The alignment center lies 3 modules in from the estimated bottom-right point, so the
            // vector from top-left to that point is scaled by 1 - 3/modulesBetweenFPCenters; e.g.
            // dimension 25 gives 18 and a factor of about 0.833.
            float correctionToTopLeft = 1.0f - (3.0f / ((float) modulesBetweenFPCenters));
            // bottomLeft + (topRight - topLeft) is the fourth corner of the parallelogram spanned
            // by the three centers.
            int estAlignmentX = (int) (topLeft.getX() + (((bottomLeft.getX() + (topRight.getX() - topLeft.getX())) - topLeft.getX()) * correctionToTopLeft));
            int estAlignmentY = (int) (topLeft.getY() + (correctionToTopLeft * ((bottomLeft.getY() + (topRight.getY() - topLeft.getY())) - topLeft.getY())));
            int allowance = 4;
            boolean firstFailure = true;
            // Tries allowances of 4, 8 and 16 modules; after the third miss allowance becomes 32,
            // the loop ends and alignmentPattern stays null, so the transform falls back to three
            // points.
            while (allowance <= 16) {
                try {
                    alignmentPattern = findAlignmentInRegion(moduleSize, estAlignmentX, estAlignmentY, (float) allowance);
                    break;
                } catch (NotFoundException e) {
                    Log.d(tag, "findAlignmentInRegion failed!");
                    // 仅在第一次失败时记录状态
                    if (firstFailure) {
                        // A later success in the loop still leaves this flag set.
                        RecognitionStats.INSTANCE.setStateFlag(true);
                        firstFailure = false;
                    }
                    allowance <<= 1;
                }
            }
        }
        PerspectiveTransform transform = createTransform(topLeft, topRight, bottomLeft, alignmentPattern, dimension);//通过采样的坐标系转换计算

        BitMatrix bits = sampleGrid(this.image, transform, dimension);//获取transform（坐标转换）后的BlackMatrix, 即新的坐标系下的BitMatrix

        Log.d(tag, "4、 get new BitMatrix success!");

        RecognitionStats.INSTANCE.setStateValue(4);

        ResultPoint[] points;
        // Points are reported bottom-left, top-left, top-right, plus the alignment center only
        // when one was found.
        if (alignmentPattern == null) {
            points = new ResultPoint[]{bottomLeft, topLeft, topRight};
        } else {
            points = new ResultPoint[]{bottomLeft, topLeft, topRight, alignmentPattern};
        }
        return new DetectorResult(bits, points);
    }
}
