/*
 * Shows a cloud-storage upgrade screen: loads package info through a view model shared with the
 * parent fragment, fills tabs, prices and rule links, and starts or resumes a payment. Data flows
 * from onViewCreated through initView and loadData into onSpaceLoaded; only after that callback
 * sets langWords does it observe the unpaid-order result that drives the continue-or-cancel
 * dialog. Choosing a package in the content view sets selectedPackage, which gates the pay button,
 * while hasPendingOrder decides whether a tap pays now or shows the pending order again. Clickable
 * spans in the description and rule texts open a scrollable tips dialog.
 */
package com.calvatro;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.client.platform.opensdk.pay.PayRequest;
import com.heytap.cloudkit.libpay.R;
import com.heytap.cloudkit.libpay.upgrade.http.response.CloudGetUnpaidOrderDetailResponse;
import com.heytap.cloudkit.libpay.upgrade.http.response.CloudGetUpgradeResponse;
import com.heytap.cloudkit.libpay.upgrade.http.response.CloudUpgradeSpaceResponse;
import com.heytap.cloudkit.libpay.widget.CloudAnimatorButton;
import com.heytap.cloudkit.libpay.widget.CloudUpgradeContentView;
import com.heytap.cloudkit.libpay.widget.CloudUpgradeHolderView;
import com.heytap.cloudkit.libpay.widget.CloudUpgradeTabLayout;
import com.heytap.cloudkit.libpay.widget.CloudUpgradeToolbar;

import java.lang.ref.WeakReference;
import java.util.List;

public class CloudUpgradeFragment extends Fragment implements View.OnClickListener, CloudUpgradeTabLayout.OnTabItemClickListener, CloudUpgradeContentView.OnUpgradeContentSelectedListener {

    private CloudUpgradeViewModel viewModel;

    private CloudUpgradeToolbar toolbar;
    private TextView moneyView, discountView, descView, ruleView, currencyView;
    private CloudUpgradeTabLayout tabLayout;
    private CloudUpgradeContentView contentView;
    private CloudAnimatorButton payButton;
    private CloudUpgradeHolderView holderView;

    /**
     * Set in onSpaceLoaded and replaced by an empty instance when the response has none, so later
     * getters never run on null; every method that reads it runs after the first successful load.
     */
    private CloudUpgradeSpaceResponse.MultiLangWord langWords;
    /**
     * Null until onContentSelected fires; onPayClick returns early while it is null, and loadData
     * clears it on every load.
     */
    private CloudUpgradeSpaceResponse.SpacePackageInfoList selectedPackage;

    private View contentContainer;

    /**
     * Starts true, so a pay tap before the unpaid-order result arrives shows the pending-order
     * dialog again rather than paying; showUnpaidDialog sets it from the result.
     */
    private boolean hasPendingOrder = true;

    /**
     * Computed in initView before any data loads, so it is ready when linkify builds spans and
     * when the unpaid dialog is created.
     */
    private int themeColor;

    private UnpaidOrderDialog unpaidDialog;

    /**
     * Appends each non-empty value followed by a newline, e.g. ("a", null, "b") gives "a\nb\n";
     * when all are empty it returns "", which showRuleDialog takes as the cue to use a string
     * resource.
     */
    private String joinNonEmpty(String... values) {
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                builder.append(value).append("\n");
            }
        }
        return builder.toString();
    }

    /**
     * Covers the first occurrence of link inside value with a RuleClickSpan; which is handed to
     * showRuleDialog on click, 1 for the payment rules and 0 for the cancel-auto-renew text.
     */
    private SpannableString linkify(final String value, final String link, final int which) {

        int from = value.indexOf(link);
        int to = from + link.length();
        SpannableString spannableString = new SpannableString(value);
        spannableString.setSpan(new RuleClickSpan(themeColor, this, which), from, to, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 如果字符串为空，就使用资源
     *
     * @param word  字符串
     * @param resId 资源ID
     */
    private String stringOrDefault(final String word, @StringRes final int resId) {
        if (TextUtils.isEmpty(word)) {
            return getString(resId);
        } else {
            return word;
        }
    }

    /**
     * Turns the marked part of the remark into a link: "See <a class=\"guize\">rules</a>" becomes
     * "See <rules>", the text between the first "<" and ">" ("rules") is the link, and the markers
     * are stripped to show "See rules" with "rules" clickable. Without the marker the rule view
     * keeps its existing text.
     */
    private void applyRemarkLink() {
        final String remark = langWords.getCloudkitConvertRemark();
        if (TextUtils.isEmpty(remark)) {
            return;
        }

        if (remark.contains("<a class=\"guize\">")) {
            final String clickableText = remark.replace("<a class=\"guize\">", "<").replace("</a>", ">");
            final String link = clickableText.substring(clickableText.indexOf("<") + 1, clickableText.indexOf(">"));
            final SpannableString spannableString = linkify(clickableText.replace("<", "").replace(">", ""), link, 1);
            ruleView.setText(spannableString);
        }
    }

    private void updateTitle() {
        final String titleWord = langWords.getCloudkitUpgradeSpace();
        toolbar.setTitle(stringOrDefault(titleWord, R.string.cloudkit_upgrade_cloud_space));
    }


    /**
     * Observes before requesting so the reply is delivered to onSpaceLoaded; the page-show event
     * uses activity id "0" when the view model has no half-screen data.
     */
    private void loadData() {
        selectedPackage = null;

        viewModel.getSpaceInfo().observe(getViewLifecycleOwner(), this::onSpaceLoaded);
        //显示加载框
        holderView.showProgress();

        final CloudGetUpgradeResponse.HalfScreen halfScreen = viewModel.getHalfScreen();
        final String activityId = halfScreen == null ? "0" : String.valueOf(halfScreen.getActivityId());
        UpgradeTracker.trackPageShow(activityId);
        viewModel.requestSpaceInfo();
    }

    /**
     * A missing package info or an empty package list shows the error state, whose retry button
     * calls onRetry.
     */
    private void onSpaceLoaded(final CloudUpgradeSpaceResponse spaceResponse) {
        if (spaceResponse.getSpacePackageInfo() == null) {
            holderView.showError();
            return;
        }

        final List<CloudUpgradeSpaceResponse.SpacePackageList> spacePackageLists = spaceResponse.getSpacePackageInfo().getSpacePackageList();
        if (spacePackageLists == null || spacePackageLists.isEmpty()) {
            holderView.showError();
            return;
        }

        this.langWords = spaceResponse.getMultiLangWord();
        if (this.langWords == null) {
            this.langWords = new CloudUpgradeSpaceResponse.MultiLangWord();
        }

        holderView.showContent();
        updateTitle();

        tabLayout.populateTabs(spacePackageLists);

        applyRemarkLink();

        // Registered only here, after langWords is set, because showUnpaidDialog reads its texts
        // from it.
        viewModel.getUnpaidOrder().observe(getViewLifecycleOwner(), this::showUnpaidDialog);
    }

    /**
     * Any button other than the positive one cancels the order, so dismissing through the negative
     * button never leaves the order untouched.
     */
    private void onUnpaidOrderChoice(final CloudGetUnpaidOrderDetailResponse pendingOrder, final DialogInterface dialog, final int which) {
        dialog.dismiss();
        //继续支付
        if (which == DialogInterface.BUTTON_POSITIVE) {
            continueUnpaidOrder(pendingOrder);
        } else {
            //取消订单
            cancelUnpaidOrder(pendingOrder);
        }
    }

    private void continueUnpaidOrder(final CloudGetUnpaidOrderDetailResponse pendingOrder) {
        viewModel.onPayUnpaid(pendingOrder).observe(getViewLifecycleOwner(), this::onPayRequestCreated);
    }

    private void cancelUnpaidOrder(final CloudGetUnpaidOrderDetailResponse pendingOrder) {
        viewModel.onCancelOrder(pendingOrder).observe(getViewLifecycleOwner(), this::onPayStatusChanged);
    }

    /**
     * A null result counts as failure; on success the space info is requested again so
     * onSpaceLoaded refreshes the screen and re-checks for an unpaid order.
     */
    private void onPayStatusChanged(final Boolean isSuccessful) {
        if (Boolean.TRUE.equals(isSuccessful)) {
            viewModel.requestSpaceInfo();
        }
    }

    private void onPayRequestCreated(final PayRequest payRequest) {
        viewModel.showPayDialog(getContext(), payRequest);
    }

    /**
     * Dropping the reference after dismissing lets showUnpaidDialog and onDestroy call this
     * repeatedly without acting on a stale dialog.
     */
    private void dismissUnpaidDialog() {
        if (unpaidDialog != null) {
            if (unpaidDialog.isShowing()) {
                unpaidDialog.dismiss();
            }
            unpaidDialog = null;
        }
    }

    /**
     * A non-empty pay serial number means an order is waiting: any older dialog is dismissed first
     * so only one is open, and hasPendingOrder stays true; an empty one clears the flag so the
     * next pay tap creates a new order.
     */
    private void showUnpaidDialog(final CloudGetUnpaidOrderDetailResponse pendingResponse) {
        if (!TextUtils.isEmpty(pendingResponse.getPaySn())) {
            dismissUnpaidDialog();

            final String tips = langWords.getCloudkitUnpaidOrderTips();
            final String cancelButtonText = langWords.getCloudkitCancelOrder();
            final String okButtonText = langWords.getCloudkitContinuePay();

            unpaidDialog = new UnpaidOrderDialog(requireContext(), themeColor, (dialog, which) -> onUnpaidOrderChoice(pendingResponse, dialog, which), tips, cancelButtonText, okButtonText);
            unpaidDialog.show();
            hasPendingOrder = true;
        } else {
            hasPendingOrder = false;
        }
    }

    private void startPayment(final PayRequest payRequest) {
        viewModel.showPayDialog(getContext(), payRequest);
    }

    /**
     * Shows the progress state again; the observer set in loadData still receives the new reply.
     */
    private void onRetry(final View v) {
        holderView.showProgress();
        viewModel.requestSpaceInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cloudkit_more_upgrade_fragment, container, false);
    }


    /**
     * initView must run before loadData because loading uses the views and themeColor it sets up.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        loadData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the parent fragment, so this screen shares its view model with the parent;
        // requireParentFragment throws if the fragment is not nested in another fragment.
        final ViewModelProvider provider = new ViewModelProvider(requireParentFragment());
        viewModel = provider.get(CloudUpgradeViewModel.class);
    }

    private void initView(final View view) {
        toolbar = view.findViewById(R.id.tl_upgrade_toolbar);
        toolbar.setOnBackPressed(this);
        // The title is centred only when there is no half-screen data.
        toolbar.setTitleIsCenter(viewModel.getHalfScreen() == null);

        tabLayout = view.findViewById(R.id.tl_upgrade_tab);
        tabLayout.setOnTabItemClickListener(this);

        contentView = view.findViewById(R.id.vp_upgrade_content);
        contentView.setUpgradeContentSelectedListener(CloudUpgradeFragment.this);

        currencyView = view.findViewById(R.id.tv_upgrade_yuan);
        moneyView = view.findViewById(R.id.tv_upgrade_money);
        discountView = view.findViewById(R.id.tv_upgrade_discount);

        descView = view.findViewById(R.id.tv_upgrade_desc);
        // The movement method makes the RuleClickSpan links respond to taps, and the transparent
        // highlight hides the colour flash on press.
        descView.setMovementMethod(new SafeLinkMovement());
        descView.setHighlightColor(Color.TRANSPARENT);

        ruleView = view.findViewById(R.id.tv_upgrade_rule);
        ruleView.setMovementMethod(new SafeLinkMovement());
        ruleView.setHighlightColor(Color.TRANSPARENT);

        payButton = view.findViewById(R.id.btn_upgrade_pay);
        payButton.setOnClickListener(CloudUpgradeFragment.this);

        holderView = view.findViewById(R.id.fl_upgrade_holder);

        contentContainer = view.findViewById(R.id.fl_upgrade_content);
        holderView.setContentView(contentContainer);
        holderView.setRetryClickListener(this::onRetry);

        // The theme colour follows the view model's selected index, falling back to the default
        // dialog button colour.
        final int defaultColor = ResourceUtils.getColor(requireContext(), R.color.cloudkit_pay_dialogButtonDefaultColor);
        this.themeColor = ThemeUtils.getThemeColor(getContext(), viewModel.getSelectedIndex(), defaultColor);

        contentView.setThemeColor(themeColor);
        holderView.setThemeColor(themeColor);
        payButton.setDrawableColor(themeColor);
    }

    @Override
    public void onContentSelected(View view, int position, CloudUpgradeSpaceResponse.SpacePackageInfoList info) {
        this.selectedPackage = info;
        applySubtitleLink();
        bindPriceInfo();
    }

    /**
     * Sets the plain subtitle first so texts without the marker still show, then rebuilds it with
     * a cancel-auto-renew link using the same marker replacement as applyRemarkLink.
     */
    private void applySubtitleLink() {
        final CloudUpgradeSpaceResponse.PackageInfo packageInfo = this.selectedPackage.getPackageInfo();
        final CloudUpgradeSpaceResponse.PackageDescribe packageDescribe = packageInfo == null ? null : packageInfo.getPackageDescribe();
        final String subTitle = packageDescribe == null ? "" : packageDescribe.getSubTitle();
        descView.setText(subTitle);
        if (TextUtils.isEmpty(subTitle)) {
            return;
        }

        if (subTitle.contains("<a class=\"cancelautopay\">")) {
            final String clickableText = subTitle.replace("<a class=\"cancelautopay\">", "<").replace("</a>", ">");
            final String link = clickableText.substring(clickableText.indexOf("<") + 1, clickableText.indexOf(">"));
            final SpannableString spannableString = linkify(clickableText.replace("<", "").replace(">", ""), link, 0);
            descView.setText(spannableString);
        }
    }

    /**
     * Amounts are integer hundredths: a discount amount of 1200 shows "12.00". The remark is the
     * old price with its currency symbol, so "¥15.00" with symbol "¥" parses to 1500; an
     * unparsable remark leaves 0, which hides the discount line. With 1500 and 1200 the line shows
     * a saving of 3.00.
     */
    private void bindPriceInfo() {
        final String currencySymbol = this.selectedPackage.getPackageInfo().getCurrencySymbol();
        final int amount = selectedPackage.getDiscountAmount();
        currencyView.setText(currencySymbol);
        moneyView.setText(String.format("%.2f", amount * 1.0f / 100));

        final String remark = selectedPackage.getPackageInfo().getRemark().replace(currencySymbol, "").trim();
        int oldPrice = 0;
        try {
            final double oldPriceDouble = Double.parseDouble(remark);
            oldPrice = (int) (oldPriceDouble * 100);
        } catch (NumberFormatException e) {
            //ignore
        }
        if (selectedPackage.isHasDiscount() && oldPrice > 0) {
            discountView.setVisibility(View.VISIBLE);
            String haveDiscount = langWords.getCloudkitHaveDiscount();
            if (TextUtils.isEmpty(haveDiscount)) {
                final float discount = (oldPrice - amount) * 1.0f / 100;
                haveDiscount = getString(R.string.cloudkit_upgrade_has_discount, currencySymbol, discount);
            }
            // The placeholders are filled here: "{0}" and "/" are removed and "{1}" becomes the
            // symbol plus the saving, such as "¥3.00"; the resource fallback passes through the
            // same replacements.
            haveDiscount = haveDiscount.replace("{0}", "").replace("/", "").replace("{1}", String.format("%s%.2f", currencySymbol, (oldPrice - amount) * 1.0f / 100));
            discountView.setText(haveDiscount);
        } else {
            discountView.setVisibility(View.GONE);
        }
        payButton.setText(stringOrDefault(langWords.getCloudkitPayButton(), R.string.cloudkit_upgrade_pay));
    }

    @Override
    public void onDestroy() {
        dismissUnpaidDialog();
        super.onDestroy();
    }

    @Override
    public void onTabClick(View view, int position) {

        final CloudUpgradeSpaceResponse spaceResponse = viewModel.getSpaceInfo().getValue();
        if (spaceResponse == null) {
            return;
        }

        final List<CloudUpgradeSpaceResponse.SpacePackageList> spacePackageLists = spaceResponse.getSpacePackageInfo().getSpacePackageList();

        if (spacePackageLists == null || spacePackageLists.isEmpty()) {
            return;
        }

        final CloudUpgradeSpaceResponse.SpacePackageList spacePackageList = spacePackageLists.get(position);
        if (spacePackageList == null) {
            return;
        }

        contentView.populate(spacePackageList);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_upgrade_back_pressed) {
            viewModel.onBack();
        } else if (v.getId() == R.id.btn_upgrade_pay) {
            onPayClick(v);
        }
    }

    /**
     * With a pending order the unpaid-order data is observed again so the dialog reappears;
     * otherwise a pay request is created and the click is tracked with activity id 0 when the
     * package has no activity info.
     */
    private void onPayClick(final View view) {
        if (this.selectedPackage == null) {
            return;
        }

        if (hasPendingOrder) {
            viewModel.getUnpaidOrder().observe(getViewLifecycleOwner(), this::showUnpaidDialog);
        } else {
            viewModel.onPayNow(selectedPackage).observe(getViewLifecycleOwner(), this::startPayment);

            final CloudUpgradeSpaceResponse.PackageActivityInfo packageActivityInfo = this.selectedPackage.getPackageActivityInfo();
            final int activityId = packageActivityInfo == null ? 0 : packageActivityInfo.getActivityId();
            final CloudUpgradeSpaceResponse.PackageInfo packageInfo = this.selectedPackage.getPackageInfo();
            final String packageId = String.valueOf(packageInfo.getId());
            final String packageSpace = String.valueOf(packageInfo.getQuota());
            final String discount = String.valueOf(selectedPackage.getDiscountAmount());
            UpgradeTracker.trackPayClick(String.valueOf(activityId), packageId, packageSpace, discount);
        }
    }

    /**
     * The tips dialog is sized to the content container less 10dp; finding an existing fragment
     * under the tag stops repeated taps from stacking dialogs. which 1 shows the payment rules,
     * any other value the ways to cancel auto-renewal, each falling back to string resources when
     * its words are empty.
     */
    private void showRuleDialog(final int which) {
        final int height = contentContainer.getHeight() - NavBarUtils.dpToPx(getContext(), 10);
        final Fragment fragment = getChildFragmentManager().findFragmentByTag("CloudUpgradeScrollableTextFragment");
        if (fragment != null) {
            return;
        }

        String message;
        String title;

        if (which == 1) {
            title = stringOrDefault(langWords.getCloudkitConvertRule(), R.string.cloudkit_upgrade_cloud_space_pay_rule);
            message = joinNonEmpty(langWords.getCloudkitConvertRule1(), langWords.getCloudkitConvertRule2(), langWords.getCloudkitConvertRule3(), langWords.getCloudkitConvertRule4());
            if (TextUtils.isEmpty(message)) {
                message = getString(R.string.cloudkit_upgrade_cloud_space_pay_rule_content);
            }
        } else {
            title = stringOrDefault(langWords.getCloudkitCancelRemark(), R.string.cloudkit_upgrade_cancel_pay_way);
            message = joinNonEmpty(langWords.getCloudkitCancelAutoRenewWay1(), langWords.getCloudkitCancelAutoRenewWay2());
            if (TextUtils.isEmpty(message)) {
                message = getString(R.string.cloudkit_upgrade_cancel_pay_way_content);
            }
        }

        final CloudUpgradeTipsDialog dialog = CloudUpgradeTipsDialog.newInstance(height, title, message);
        dialog.show(getChildFragmentManager(), "CloudUpgradeScrollableTextFragment");
    }

    /**
     * Holds the fragment weakly so the span kept inside a TextView's text does not keep the
     * fragment reachable; a click after the fragment is collected does nothing.
     */
    private static final class RuleClickSpan extends ColorClickSpan {
        private final WeakReference<CloudUpgradeFragment> fragmentRef;
        private final int which;

        public RuleClickSpan(int color, CloudUpgradeFragment fragment, int which) {
            super(color);
            this.fragmentRef = new WeakReference<>(fragment);
            this.which = which;
        }

        @Override
        public void onClick(final View view) {
            final CloudUpgradeFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.showRuleDialog(which);
        }

    }
}
