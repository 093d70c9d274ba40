// Stands in for the UI kit's IChainItem: one item of a spring chain (grid cell, size, proxy view, spring offsets).
package com.garberex.appcompat.springchain.api;

import android.view.View;

public interface IChainItem {
    int getItemX();
    void setItemX(int itemX);
    int getItemY();
    void setItemY(int itemY);
    int getItemWidth();
    void setItemWidth(int itemWidth);
    int getItemHeight();
    void setItemHeight(int itemHeight);
    boolean getSkipSpringChainCalc();
    void setSkipSpringChainCalc(boolean skip);
    void setItemSize(int width, int height);
    void setItemXY(int x, int y);
    void setProxyView(View proxyView);
    void updateSpringX(float position);
    void updateSpringY(float position);
}
