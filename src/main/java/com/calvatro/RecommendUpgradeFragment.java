/*
 * Shows a half-screen upgrade offer built from the parent fragment's CloudUpgradeViewModel and
 * runs the purchase, gift redemption and unpaid-order flows from its two buttons. After the view
 * is created, its controls are looked up and filled from the view model's half-screen model; a
 * missing model goes straight to the result view. The pay button redeems a gift for type 4 and
 * otherwise first asks for an unpaid order, then either offers to pay or cancel it in a dialog or
 * starts a new purchase. Each request is a view-model call whose result is observed with the view
 * lifecycle owner, and each click is reported through UpgradeTracker.
 */
package com.calvatro;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.client.platform.opensdk.pay.PayRequest;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;
import com.heytap.cloudkit.libpay.R;
import com.heytap.cloudkit.libpay.upgrade.http.response.CloudGetUnpaidOrderDetailResponse;
import com.heytap.cloudkit.libpay.upgrade.http.response.CloudGetUpgradeResponse;
import com.heytap.cloudkit.libpay.widget.CloudAnimatorButton;

import java.util.Locale;

public class RecommendUpgradeFragment extends Fragment implements View.OnClickListener {
    private CloudUpgradeViewModel viewModel;
    private TextView title;
    private TextView subtitle;
    private TextView cloudSpace;
    private TextView spaceDesc;
    private TextView money;
    private TextView moneyDesc;
    private CloudAnimatorButton payButton;
    private TextView moreButton;
    private View priceCell;
    private TextView markView;
    /**
     * Tint for the pay button and the more button; bindViews resets it to the default and onStart
     * may replace it with a theme color.
     */
    private int color;
    @Nullable
    private UnpaidOrderDialog dialog;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cloudkit_recommend_upgrade_fragment, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping the view model to the parent fragment shares its state with the parent and with
        // any other fragment using the same provider.
        viewModel = new ViewModelProvider(requireParentFragment()).get(CloudUpgradeViewModel.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because bindViews writes into the views it looks up.
        initView(view);
        bindViews();
    }

    /**
     * init all the view controls
     */
    private void initView(View view) {
        title = view.findViewById(R.id.tv_pay_title);
        subtitle = view.findViewById(R.id.tv_pay_subtitle);
        cloudSpace = view.findViewById(R.id.tv_pay_cloud_space);
        spaceDesc = view.findViewById(R.id.tv_pay_space_desc);
        money = view.findViewById(R.id.tv_pay_money);
        moneyDesc = view.findViewById(R.id.tv_pay_money_desc);
        payButton = view.findViewById(R.id.btn_pay_now);
        moreButton = view.findViewById(R.id.btn_pay_more);
        priceCell = view.findViewById(R.id.tv_price_cell);
        TextStyleHelper.applyStyle(moreButton);
        payButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        moreButton.setText(R.string.cloudkit_upgrade_dialog_button_more);
        markView = view.findViewById(R.id.tv_pay_mark);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart follows onViewCreated, so color already holds the default here; a non-zero
        // selected index replaces it with a theme color computed from the index and the current
        // color, while index 0 keeps the default. This runs on every start.
        int index = viewModel.getSelectedIndex();
        if (index != 0) {
            color = ThemeUtils.getThemeColor(requireContext(), index, color);
        }
        payButton.setDrawableColor(color);
        moreButton.setTextColor(color);
    }

    /**
     * bind views
     */
    @SuppressLint("SetTextI18n")
    private void bindViews() {
        color = ResourceUtils.getColor(requireContext(), R.color.cloudkit_pay_dialogButtonDefaultColor);
        CloudGetUpgradeResponse.HalfScreen model = viewModel.getHalfScreen();
        // Without a half-screen model the views stay unfilled and the view model is told to show
        // the result instead.
        if (model == null) {
            viewModel.showResult();
            return;
        }

        int type = viewModel.getHalfScreenType();

        // Type 3 is a discount offer with price and no more button, type 4 a free offer that shows
        // a duration in days and hides both price cell and more button, and any other type a
        // recommended offer with both.
        if (type == 3) {
            priceCell.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.GONE);
            title.setText(R.string.cloudkit_upgrade_dialog_title_discount);
            // The price is divided by 100 and printed with two decimals under a fixed locale, so
            // 990 becomes "9.90" whatever the device locale.
            money.setText(String.format(Locale.CHINA, "%.2f", model.getActivityPrice() * 1.0f / 100));
        } else if (type == 4) {
            priceCell.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
            title.setText(R.string.cloudkit_upgrade_dialog_title_free);
            // A duration of 30 is shown as "30 天".
            money.setText(String.format(Locale.CHINA, "%d 天", model.getDuration()));
        } else {
            priceCell.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.VISIBLE);
            title.setText(R.string.cloudkit_upgrade_dialog_title_recommend);
            money.setText(String.format(Locale.CHINA, "%.2f", model.getActivityPrice() * 1.0f / 100));
        }
        subtitle.setText(model.getTemplateTip());
        // A quota of 50 is shown as "50 GB".
        cloudSpace.setText(String.format(Locale.CHINA, "%d GB", model.getQuota()));
        spaceDesc.setText(model.getPackageTip());
        payButton.setText(model.getButton());
        moneyDesc.setText(model.getPackageType());
        markView.setText(model.getCornerMark());

        // Exposure is tracked with the activity id as text and two flags, one for type 2 and one
        // for type 4.
        UpgradeTracker.trackExposure(String.valueOf(model.getActivityId()), type == 2, type == 4);
    }

    @Override
    public void onDestroy() {
        // A showing dialog is dismissed and the reference dropped before the fragment is
        // destroyed.
        if (this.dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            this.dialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pay_now) {
            CloudGetUpgradeResponse.HalfScreen halfScreen = viewModel.getHalfScreen();
            int type = viewModel.getHalfScreenType();
            // Type 4 redeems a gift; every other type goes through the unpaid-order check.
            // Tracking is sent after the request starts.
            if (type == 4) {
                redeemGift();
                UpgradeTracker.trackGiftClick(halfScreen);
            } else {
                observeUpgrade();
                UpgradeTracker.trackPayClick(type, halfScreen);
            }
        } else if (v.getId() == R.id.btn_pay_more) {
            // The more button hands over to the full pay dialog through the view model.
            viewModel.navigateToPayDialog();
            UpgradeTracker.trackMoreClick(String.valueOf(viewModel.getHalfScreen().getActivityId()));
        }
    }

    /**
     * 兑礼
     */
    private void redeemGift() {
        CloudGetUpgradeResponse.HalfScreen model = viewModel.getHalfScreen();
        // With no model or an empty gift code nothing is requested and no toast appears.
        if (model == null) {
            return;
        }
        String giftCode = model.getGiftCode();
        if (TextUtils.isEmpty(giftCode)) {
            return;
        }
        // Only the observed result decides the toast; the observer is tied to the view lifecycle.
        viewModel.onFreeUpgradeClick().observe(getViewLifecycleOwner(), this::onReceiveResult);
    }

    /**
     * 兑换返回
     *
     * @param model CloudBaseResponse
     */
    private void onReceiveResult(CloudBaseResponse model) {
        // Only code 200 counts as success, and only success moves on to the result view.
        if (model.code == 200) {
            Toast.makeText(requireContext(), R.string.cloudkit_upgrade_receive_success, Toast.LENGTH_SHORT).show();
            viewModel.showResult();
        } else {
            Toast.makeText(requireContext(), R.string.cloudkit_upgrade_receive_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 支付
     */
    private void observePayRequest() {
        // A new purchase: the PayRequest produced by the view model is passed to showPayDialog.
        viewModel.onBuyNow().observe(getViewLifecycleOwner(), this::onPayRequest);
    }

    /**
     * 支付请求返回
     *
     * @param payRequest PayRequest
     */
    private void onPayRequest(PayRequest payRequest) {
        viewModel.showPayDialog(getContext(), payRequest);
    }

    /**
     * 点击订单按钮
     */
    private void observeUpgrade() {
        // The view model looks up an unpaid order first, so a new purchase starts only when none
        // is reported.
        viewModel.getUnpaidOrder().observe(getViewLifecycleOwner(), this::handleUnpaidOrder);
    }

    /**
     * 处理未支付的订单弹窗
     *
     * @param responseModel CloudGetUnpaidOrderDetailResponse
     */
    private void handleUnpaidOrder(CloudGetUnpaidOrderDetailResponse responseModel) {
        // A non-empty getPaySn value means an unpaid order exists and the dialog is offered; a
        // null or empty value starts a new purchase.
        if (!TextUtils.isEmpty(responseModel.getPaySn())) {
            showUnpaidDialog(responseModel);
        } else {
            observePayRequest();
        }
    }

    /**
     * 显示未支付订单弹窗
     *
     * @param responseModel CloudGetUnpaidOrderDetailResponse
     */
    private void showUnpaidDialog(CloudGetUnpaidOrderDetailResponse responseModel) {
        // Any showing dialog is dismissed first so only one is visible. The new dialog gets the
        // current color, a listener bound to this order and three empty strings.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new UnpaidOrderDialog(requireContext(), color, (dialog1, which) -> onDialogChoice(responseModel, dialog1, which), "", "", "");
        dialog.show();
    }

    /**
     * 处理未支付弹窗用户选择
     *
     * @param responseModel   CloudGetUnpaidOrderDetailResponse
     * @param dialogInterface DialogInterface
     * @param which           int
     */
    private void onDialogChoice(CloudGetUnpaidOrderDetailResponse responseModel, DialogInterface dialogInterface, int which) {
        // The dialog is closed before acting; the positive button pays the existing order and any
        // other button cancels it.
        dialogInterface.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            payUnpaidOrder(responseModel);
        } else {
            cancelOrder(responseModel);
        }
    }

    /**
     * 支付未支付订单
     *
     * @param responseModel CloudGetUnpaidOrderDetailResponse
     */
    private void payUnpaidOrder(CloudGetUnpaidOrderDetailResponse responseModel) {
        // The view model turns the unpaid order into a PayRequest, which is shown the same way as
        // a new purchase.
        viewModel.onPayUnpaid(responseModel).observe(getViewLifecycleOwner(), this::startPayment);
    }

    /**
     * 支付
     *
     * @param request PayRequest
     */
    private void startPayment(PayRequest request) {
        viewModel.showPayDialog(getContext(), request);
    }

    /**
     * 取消订单
     *
     * @param responseModel CloudGetUnpaidOrderDetailResponse
     */
    private void cancelOrder(CloudGetUnpaidOrderDetailResponse responseModel) {
        // The cancel result is only logged; the screen is not updated.
        viewModel.onCancelOrder(responseModel).observe(getViewLifecycleOwner(), RecommendUpgradeFragment::logCancelResult);
    }

    private static void logCancelResult(Boolean result) {
        CloudKitLog.debug("CloudRecommendUpgradeFragment", "doCancelOrder result = " + result);
    }
}
