package com.garberex.appcompat.cardView;

import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.ShapePath;

/**
 * 边缘剪切处理
 */
class HiddenEdgeTreatment extends EdgeTreatment {
    /**
     * 设置Edge剪切路径，将路径重置到边缘中心
     *
     * @param length        的边缘距离
     * @param center        边缘中心
     * @param interpolation 插值
     * @param shapePath     的边缘路径
     */
    @Override
    public void getEdgePath(float length, float center, float interpolation, ShapePath shapePath) {
        // Restarts the path at the edge centre instead of adding a line, so this edge draws no
        // segment.
        shapePath.reset(center, 0.001f, 180.0f, 0);
    }
}
