// The cloud sync SDK's cloud space upgrade dialog (CloudUpgradeDialog), missing from the first commit: written from its caller SyncSwitchManager and the pages it hosts (RecommendUpgradeFragment, CloudUpgradeFragment, both bound to its CloudUpgradeViewModel).
package com.calvatro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.heytap.cloudkit.libpay.R;
import com.heytap.cloudkit.libpay.upgrade.http.response.CloudGetUpgradeResponse;

/**
 * Bottom sheet that shows the recommended package (when the response has a half screen) or the
 * full package list, and tells the caller on close whether the upgrade went through.
 */
public class CloudUpgradeDialog extends CloudBottomDialogFragment {
    /**
     * Arguments key for the module; arguments survive fragment re-creation, so onCreate can always
     * read the source id back from here.
     */
    private static final String KEY_MODULE = "module";

    public interface Callback {
        void onResult(boolean success);
    }

    /**
     * These setter-filled fields are plain fields, not saved state: onCreate copies response and
     * themeAttr into the view model, which outlives configuration changes, so they must be set
     * before onCreate runs.
     */
    private int themeAttr;
    private Callback callback;
    private CloudGetUpgradeResponse response;
    private CloudUpgradeViewModel viewModel;
    /**
     * Turns true only when the view model reports its result page visible; onDestroy hands it to
     * the callback.
     */
    private boolean success;

    /**
     * Needed so the framework can re-create the dialog; getArguments then returns the restored
     * bundle.
     */
    public CloudUpgradeDialog() {
    }

    public CloudUpgradeDialog(String module) {
        Bundle args = new Bundle();
        args.putString(KEY_MODULE, module);
        setArguments(args);
    }

    /** The theme attribute whose colour the pages use for buttons and links. */
    public void setTheme(int themeAttr) {
        this.themeAttr = themeAttr;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public CloudUpgradeDialog setResponse(CloudGetUpgradeResponse response) {
        this.response = response;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this dialog, so the same view model instance comes back after a configuration
        // change.
        viewModel = new ViewModelProvider(this).get(CloudUpgradeViewModel.class);
        if (response != null) {
            viewModel.setUpgradeResponse(response);
        }
        // 0 is the unset value, so a dialog with no theme leaves the view model's own value alone.
        if (themeAttr != 0) {
            viewModel.setSelectedIndex(themeAttr);
        }
        // With the no-arg constructor and no arguments set, the source id is null.
        viewModel.setSourceId(getArguments() == null ? null : getArguments().getString(KEY_MODULE));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code; showPage replaces pages into this id, so both places must use the same
        // id.
        FrameLayout pageContainer = new FrameLayout(inflater.getContext());
        pageContainer.setId(R.id.fl_upgrade_dialog_page);
        pageContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return pageContainer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observed with the view lifecycle, so observers of a destroyed view stop receiving routes
        // and results.
        viewModel.getPageRoute().observe(getViewLifecycleOwner(), this::showPage);
        viewModel.getResultVisible().observe(getViewLifecycleOwner(), visible -> {
            // Only TRUE counts; null or false leaves the dialog open.
            if (Boolean.TRUE.equals(visible)) {
                success = true;
                dismissAllowingStateLoss();
            }
        });
        // On re-creation the child fragment manager restores the shown page itself, so the start
        // route is chosen only on first creation.
        if (savedInstanceState == null) {
            // The recommended page needs the half screen; without it the full list is the page.
            if (viewModel.getHalfScreen() != null) {
                viewModel.navigateHome();
            } else {
                viewModel.navigateToPayDialog();
            }
        }
    }

    /**
     * route is a fragment class name for FragmentFactory.instantiate. A null route, or one whose
     * page is already attached under that tag, is skipped, so a repeated LiveData value does not
     * rebuild the page; each new page replaces the previous one in the container.
     */
    private void showPage(String route) {
        if (route == null || getChildFragmentManager().findFragmentByTag(route) != null) {
            return;
        }
        Fragment page = getChildFragmentManager().getFragmentFactory()
                .instantiate(requireContext().getClassLoader(), route);
        // commitAllowingStateLoss lets a route that arrives after state is saved commit without
        // throwing, though that transaction is not in the saved state.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_upgrade_dialog_page, page, route)
                .commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // During a configuration change the dialog comes back, so the result waits; otherwise,
        // even with no activity, the callback runs once and is cleared so it cannot fire again.
        if (callback != null && (getActivity() == null || !getActivity().isChangingConfigurations())) {
            callback.onResult(success);
            callback = null;
        }
    }
}
