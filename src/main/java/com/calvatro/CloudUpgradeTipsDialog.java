/*
 * Shows a dialog with a title in a toolbar and a block of text, and gives its scrolling content
 * area a fixed height. newInstance packs the height, title and content into the fragment
 * arguments. onCreate reads the height back, and onViewCreated applies it, looks up the views,
 * wires the toolbar's back action to dismiss, and fills in the text.
 */
package com.calvatro;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.heytap.cloudkit.libpay.R;
import com.heytap.cloudkit.libpay.widget.CloudUpgradeToolbar;

public class CloudUpgradeTipsDialog extends CloudBottomDialogFragment {

    private static final String KEY_TITLE = "WAY_TITLE";
    private static final String KEY_CONTENT = "WAY_CONTENT";
    private static final String DIALOG_HEIGHT = "dialog_height";

    private CloudUpgradeToolbar toolbar;
    private TextView contentText;
    private int dialogHeight;

    /**
     * Runs from onViewCreated only after toolbar and contentText are assigned. A missing or empty
     * title or content keeps whatever text the layout already has.
     */
    private void bindArguments() {
        if (getArguments() == null) {
            // With no arguments the dialog closes instead of showing blank text.
            dismiss();
            return;
        }
        String title = getArguments().getString(KEY_TITLE, "");
        String content = getArguments().getString(KEY_CONTENT, "");
        if (!TextUtils.isEmpty(title)) {
            this.toolbar.setTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            this.contentText.setText(content);
        }
    }

    private void onToolbarBackPressed(View view) {
        this.dismiss();
    }

    public static CloudUpgradeTipsDialog newInstance(int height, String title, String content) {
        Bundle args = new Bundle();
        args.putInt(DIALOG_HEIGHT, height);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_CONTENT, content);


        CloudUpgradeTipsDialog dialog = new CloudUpgradeTipsDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        if (args != null) {
            // A missing key yields 0, which onViewCreated then writes as the content area's
            // height.
            dialogHeight = args.getInt(DIALOG_HEIGHT, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cloudkit_upgrade_tips, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View sv = view.findViewById(R.id.sv_content);
        ViewGroup.LayoutParams params = sv.getLayoutParams();
        if (params != null) {
            // The height is written into the existing params object before bindArguments runs.
            params.height = dialogHeight;
        }
        toolbar = (CloudUpgradeToolbar) view.findViewById(R.id.tl_upgrade_toolbar);
        contentText = (TextView) view.findViewById(R.id.tv_upgrade_tips_content);
        toolbar.setOnBackPressed((v) -> {
            onToolbarBackPressed(v);
        });
        // This call must stay after the findViewById calls, or bindArguments would use null
        // toolbar and contentText fields.
        bindArguments();
    }
}
