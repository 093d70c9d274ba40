// Stands in for the UI kit's COUIRoundImageView: AppCompat's ImageView clipped to a circle, with an optional border ring.
package com.garberex.appcompat.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import androidx.appcompat.widget.AppCompatImageView;

public class COUIRoundImageView extends AppCompatImageView {
    private boolean hasBorder;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public COUIRoundImageView(Context context) { this(context, null); }
    public COUIRoundImageView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public COUIRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        borderPaint.setColor(0x1A000000);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(true);
    }

    public void setHasBorder(boolean hasBorder) {
        this.hasBorder = hasBorder;
        invalidate();
    }

    public void setOutCircleColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasBorder) {
            float half = borderPaint.getStrokeWidth() / 2;
            canvas.drawOval(half, half, getWidth() - half, getHeight() - half, borderPaint);
        }
    }
}
