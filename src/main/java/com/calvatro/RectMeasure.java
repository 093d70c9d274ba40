/*
 * Contract turning a RectF clip into one float, as MinSideScale does.
 */
package com.calvatro;

import android.graphics.RectF;

public interface RectMeasure {

  float measure(RectF clip);
}
