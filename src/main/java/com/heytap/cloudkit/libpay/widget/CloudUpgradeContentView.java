/*
 * A horizontal strip of selectable package cards built from a SpacePackageList. populate clears
 * the strip and inflates one card per entry through createItemView. It gives each card an outlined
 * rounded selection background, then clicks the first card so one is selected from the start.
 * onClick cross-fades the highlight from the old card to the new one and reports the index and
 * entry to the listener. The selectable flag blocks further choices until the fade-in ends.
 * setThemeColor has to be called before populate, because themeColor is read while cards are
 * built.
 */
package com.heytap.cloudkit.libpay.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.heytap.cloudkit.libpay.R;
import com.heytap.cloudkit.libpay.upgrade.http.response.CloudUpgradeSpaceResponse.CornerMarkInfo;
import com.heytap.cloudkit.libpay.upgrade.http.response.CloudUpgradeSpaceResponse.IdentityRightsInfo;
import com.heytap.cloudkit.libpay.upgrade.http.response.CloudUpgradeSpaceResponse.PackageInfo;
import com.heytap.cloudkit.libpay.upgrade.http.response.CloudUpgradeSpaceResponse.SpacePackageInfoList;
import com.heytap.cloudkit.libpay.upgrade.http.response.CloudUpgradeSpaceResponse.SpacePackageList;
import com.calvatro.NavBarUtils;
import androidx.core.content.ContextCompat;

import java.util.List;

public class CloudUpgradeContentView extends LinearLayoutCompat implements View.OnClickListener {

    /**
     * One curve shared by the fade-out and fade-in in onClick.
     */
    private final PathInterpolator interpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);

    private int strokeWidth;

    private int themeColor;

    private OnUpgradeContentSelectedListener selectedListener;

    private View selectedView;

    private List<SpacePackageInfoList> packageList;

    /**
     * False while a cross-fade runs. The fade-in's end listener sets it back to true, and populate
     * resets it.
     */
    private boolean selectable;

    public CloudUpgradeContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloudUpgradeContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Outline only: a transparent fill with a stroke of strokeWidth in the current themeColor, so
     * the card content shows through. The corner radius is the value dpToPx returns for 8.
     */
    private GradientDrawable createSelectedBackground() {
        int radius = NavBarUtils.dpToPx(getContext(), 8);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, themeColor);
        drawable.setColor(Color.TRANSPARENT);

        return drawable;
    }

    /**
     * Inflated without attaching, so populate can add the card with its own width. packageInfo and
     * its describe object are used without null checks, while the corner mark and rights info may
     * be null.
     */
    private View createItemView(LayoutInflater inflater, SpacePackageInfoList packageInfoList) {
        View root = inflater.inflate(R.layout.cloudkit_upgrade_item_content, this, false);
        root.setId(View.generateViewId());
        TextView textTitle = root.findViewById(R.id.tv_content_title);
        TextView textSymbol = root.findViewById(R.id.tv_content_unit);
        TextView textDiscountPrice = root.findViewById(R.id.tv_content_real_amount);
        TextView textOriginPrice = root.findViewById(R.id.tv_content_origin_amount);
        TextView textRights = root.findViewById(R.id.tv_content_desc);
        textRights.setTextColor(themeColor);
        TextView textCornerMark = root.findViewById(R.id.tv_content_mark);

        // Strikes through the original price shown beside the discounted one.
        textOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        PackageInfo packageInfo = packageInfoList.getPackageInfo();
        textTitle.setText(packageInfo.getPackageDescribe().getHeadTitle());
        textSymbol.setText(packageInfo.getCurrencySymbol());

        CornerMarkInfo cornerMarkInfo = packageInfoList.getCornerMarkInfo();
        if (cornerMarkInfo == null || !cornerMarkInfo.isShowCornerMark()) {
            textCornerMark.setVisibility(View.GONE);
            textCornerMark.setText("");
        } else {
            textCornerMark.setVisibility(View.VISIBLE);
            textCornerMark.setText(cornerMarkInfo.getCornerMarkName());
        }

        // The amount comes in hundredths and is shown with two decimals; for example, 1990 becomes
        // 19.90. String.format uses the default locale, so the decimal separator follows it.
        String discountAmount = String.format("%.2f", 1f * packageInfoList.getDiscountAmount() / 100f);
        textDiscountPrice.setText(discountAmount);
        // Strings of five or more characters, such as 19.90 or 128.00, switch the price and the
        // currency symbol to the smaller sizes.
        if (discountAmount.length() >= 5) {
            int size = NavBarUtils.dpToPx(getContext(), 22);
            int unitSize = NavBarUtils.dpToPx(getContext(), 10);
            textDiscountPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            textSymbol.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitSize);
        }
        // The struck-through text is the package remark, not a computed amount.
        if (packageInfoList.isHasDiscount()) {

            textOriginPrice.setVisibility(View.VISIBLE);
            textOriginPrice.setText(packageInfo.getRemark());
        } else {
            textOriginPrice.setVisibility(View.GONE);
        }

        IdentityRightsInfo rightsInfo = packageInfoList.getIdentityRightsInfo();
        if (rightsInfo != null && rightsInfo.isHasIdentityRights()) {
            textRights.setText(rightsInfo.getIdentityRightsRemark());
            textRights.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the line's space, so cards with and without rights text keep the
            // same height layout.
            textRights.setVisibility(View.INVISIBLE);
        }

        return root;
    }

    private void init() {
        // Cards sit side by side with the divider drawable only between them, not at the ends.
        setOrientation(LinearLayoutCompat.HORIZONTAL);
        setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cloudkit_divider_8dp));
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        strokeWidth = NavBarUtils.dpToPx(getContext(), 2);
    }

    public void populate(SpacePackageList spacePackageList) {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Kept so onClick can map a card's child index back to its entry. Cards are added in list
        // order, so the indices match.
        packageList = spacePackageList.getSpacePackageInfoList();

        // 超过2个item时使用较窄的宽度
        int itemWidth = packageList.size() > 2 ? NavBarUtils.dpToPx(getContext(), 148) : NavBarUtils.dpToPx(getContext(), 152);
        int padding = NavBarUtils.dpToPx(getContext(), 24);
        setPadding(padding, 0, padding, 0);

        for (int index = 0; index < packageList.size(); index++) {
            SpacePackageInfoList packageInfoList = packageList.get(index);
            View itemView = createItemView(inflater, packageInfoList);
            View selectedBg = itemView.findViewById(R.id.v_selected_bg);
            selectedBg.setBackground(createSelectedBackground());
            // A height of -1 is MATCH_PARENT, so every card fills the strip's height.
            addView(itemView, itemWidth, -1);
            itemView.setOnClickListener(this);
        }

        // 刷新时设置没有已选中的item
        selectedView = null;
        // Re-enables selection in case a cross-fade from the previous list was still running.
        selectable = true;
        View firstChild = this.getChildAt(0);
        // Goes through onClick with selectedView null, so the first card is highlighted at once
        // and reported to the listener. This expects at least one entry: with an empty list,
        // getChildAt returns null.
        firstChild.callOnClick();
    }

    @Override
    public void onClick(View view) {
        // Clicks on the current card, and clicks during a cross-fade, are ignored.
        if (view != selectedView && selectable) {
            if (this.selectedView != null) {
                // The old highlight fades out over 150 ms. The new one waits 150 ms and then fades
                // in over 280 ms, so a switch takes 430 ms before selection reopens.
                this.selectable = false;
                selectedView.findViewById(R.id.v_selected_bg)
                        .animate()
                        .alpha(0f)
                        .setDuration(150L)
                        .setInterpolator(interpolator)
                        .start();
                view.findViewById(R.id.v_selected_bg)
                        .animate()
                        .alpha(1f)
                        .setDuration(280L)
                        .setInterpolator(interpolator)
                        .setStartDelay(150L)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                selectable = true;
                            }
                        })
                        .start();
            } else {
                // The first selection has nothing to fade from, so its highlight appears
                // immediately.
                view.findViewById(R.id.v_selected_bg).setAlpha(1F);
            }
            // The listener is told after the fades start and before selectedView moves to the new
            // card.
            if (selectedListener != null) {
                int index = indexOfChild(view);
                SpacePackageInfoList info = packageList.get(index);
                selectedListener.onContentSelected(view, index, info);
            }
            selectedView = view;
        }
    }

    /**
     * Only affects cards and selection backgrounds built by a later populate.
     */
    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    public void setUpgradeContentSelectedListener(OnUpgradeContentSelectedListener listener) {
        this.selectedListener = listener;
    }

    public interface OnUpgradeContentSelectedListener {

        void onContentSelected(View view, int position, SpacePackageInfoList packageInfo);
    }

}
