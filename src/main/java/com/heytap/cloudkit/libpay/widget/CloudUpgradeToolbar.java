/*
 * A toolbar for the upgrade dialog that inflates a back button and a title and offers setters for
 * the back click and the title text. setTitleIsCenter(true) hides the back button and centers the
 * title.
 */
package com.heytap.cloudkit.libpay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.heytap.cloudkit.libpay.R;

public class CloudUpgradeToolbar extends FrameLayout {

    private AppCompatTextView titleView;

    private AppCompatImageView backButton;

    public CloudUpgradeToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloudUpgradeToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.cloudkit_upgrade_dialog_toolbar, this);
        backButton = findViewById(R.id.iv_upgrade_back_pressed);
        titleView = findViewById(R.id.tv_upgrade_title);
    }

    public void setOnBackPressed(OnClickListener onClickListener) {
        backButton.setOnClickListener(onClickListener);
    }

    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Passing false changes nothing. The cast expects the title's layout params to be FrameLayout
     * params. The params are edited in place, so the new margin and gravity apply on a layout
     * pass.
     */
    public void setTitleIsCenter(boolean isCenter) {
        if (isCenter) {
            backButton.setVisibility(GONE);
            LayoutParams params = (LayoutParams) titleView.getLayoutParams();
            params.setMarginStart(0);
            params.gravity = Gravity.CENTER;
        }
    }
}
