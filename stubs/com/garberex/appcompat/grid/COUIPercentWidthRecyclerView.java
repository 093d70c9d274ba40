// Stands in for the UI kit's COUIPercentWidthRecyclerView: a COUIRecyclerView.
package com.garberex.appcompat.grid;

import android.content.Context;
import android.util.AttributeSet;
import androidx.recyclerview.widget.COUIRecyclerView;

public class COUIPercentWidthRecyclerView extends COUIRecyclerView {
    public COUIPercentWidthRecyclerView(Context context) { super(context); }
    public COUIPercentWidthRecyclerView(Context context, AttributeSet attrs) { super(context, attrs); }
    public COUIPercentWidthRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
