/*
 * Binds the edit suggestion dialog layout, rooted in a ScrollView, to typed fields for its name
 * and address inputs with their labels, the start and end date and time chips with their labels
 * and containers, and a divider. Each inflate overload builds the tree and passes it to bind,
 * which resolves fourteen children by ID in alphabetical order of the IDs before calling the
 * private constructor. The first missing child ends binding with an exception naming its ID, so a
 * binding that is returned never carries a null field.
 */
package com.oplus.aimemory.business.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.garberex.appcompat.chip.COUIChip;
import com.garberex.appcompat.edittext.COUIInputView;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import com.oplus.aimemory.business.detail.R;

/**
 * Binding class for {@link android.widget.ScrollView}
 * associated with the layout `R.layout.layout_detail_dialog_edit_suggestion`.
 */
public final class LayoutDetailDialogEditSuggestionBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;
    /**
     * Each end of the range has two chips, one for the date and one for the time, so start and end
     * are covered by four chip fields in all.
     */
    @NonNull
    public final COUIChip btnEndDate;
    @NonNull
    public final COUIChip btnEndTime;
    @NonNull
    public final COUIChip btnStartDate;
    @NonNull
    public final COUIChip btnStartTime;
    @NonNull
    public final View dividerLine;
    /**
     * Looked up beneath the ScrollView root like the other children, not taken from the root
     * itself.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout editSuggestionLayout;
    @NonNull
    public final COUIInputView inputShowAddress;
    @NonNull
    public final COUIInputView inputShowName;
    /**
     * The end time layout information.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutEndTime;
    /**
     * The start time layout information.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutStartTime;
    @NonNull
    public final AppCompatTextView textEndTime;
    @NonNull
    public final AppCompatTextView textShowAddress;
    @NonNull
    public final AppCompatTextView textShowName;
    @NonNull
    public final AppCompatTextView textStartTime;

    /**
     * Private and called only from bind, so all fourteen references are known to be present
     * whenever a binding exists.
     */
    private LayoutDetailDialogEditSuggestionBinding(@NonNull ScrollView rootView,
        @NonNull COUIChip btnEndDate, @NonNull COUIChip btnEndTime, @NonNull COUIChip btnStartDate,
        @NonNull COUIChip btnStartTime, @NonNull View dividerLine,
        @NonNull androidx.constraintlayout.widget.ConstraintLayout editSuggestionLayout,
        @NonNull COUIInputView inputShowAddress, @NonNull COUIInputView inputShowName,
        @NonNull androidx.constraintlayout.widget.ConstraintLayout layoutEndTime,
        @NonNull androidx.constraintlayout.widget.ConstraintLayout layoutStartTime,
        @NonNull AppCompatTextView textEndTime, @NonNull AppCompatTextView textShowAddress,
        @NonNull AppCompatTextView textShowName, @NonNull AppCompatTextView textStartTime) {
        this.rootView = rootView;
        this.btnEndDate = btnEndDate;
        this.btnEndTime = btnEndTime;
        this.btnStartDate = btnStartDate;
        this.btnStartTime = btnStartTime;
        this.dividerLine = dividerLine;
        this.editSuggestionLayout = editSuggestionLayout;
        this.inputShowAddress = inputShowAddress;
        this.inputShowName = inputShowName;
        this.layoutEndTime = layoutEndTime;
        this.layoutStartTime = layoutStartTime;
        this.textEndTime = textEndTime;
        this.textShowAddress = textShowAddress;
        this.textShowName = textShowName;
        this.textStartTime = textStartTime;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        // Typed as ScrollView, so callers can scroll the dialog content without casting the root.
        return rootView;
    }

    /**
     * Inflate layout `R.layout.layout_detail_dialog_edit_suggestion` and return the binding.
     *
     * @param inflater {@link LayoutInflater}
     *
     * @return the edit suggestion binding of the layout
     */
    @NonNull
    public static LayoutDetailDialogEditSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the root keeps no layout parameters from a container.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate layout `R.layout.layout_detail_dialog_edit_suggestion` and return the binding.
     *
     * @param inflater {@link LayoutInflater}
     * @param parent {@link ViewGroup}
     * @param attachToParent the flag indicates whether the root view of the edit suggestion
     *                       layout will be added to the parent.
     *
     * @return the edit suggestion binding of the layout
     */
    @NonNull
    public static LayoutDetailDialogEditSuggestionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while forcing attachToRoot to false lets the parent supply layout
        // parameters, yet makes the inflater return this layout's root instead of the parent.
        View view = inflater.inflate(R.layout.layout_detail_dialog_edit_suggestion, parent, false);
        // Manual attaching needs a non-null parent when attachToParent is true.
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs on the root whichever branch was taken.
        return bind(view);
    }

    @NonNull
    public static LayoutDetailDialogEditSuggestionBinding bind(@NonNull View rootView) {
        // After a break this still holds the ID that was being looked up, which is the one
        // reported.
        int id;
        // Any null lookup leaves the block at once, so later lookups and the constructor are
        // skipped.
        missingId: {
            id = R.id.btn_end_date;
            // A view of a different class under this ID throws ClassCastException here; only a
            // missing one reaches the null check.
            COUIChip btnEndDate = (COUIChip) ViewBindings.findChildViewById(rootView, id);
            if (btnEndDate == null) {
                break missingId;
            }

            id = R.id.btn_end_time;
            COUIChip btnEndTime = (COUIChip) ViewBindings.findChildViewById(rootView, id);
            if (btnEndTime == null) {
                break missingId;
            }

            id = R.id.btn_start_date;
            COUIChip btnStartDate = (COUIChip) ViewBindings.findChildViewById(rootView, id);
            if (btnStartDate == null) {
                break missingId;
            }

            id = R.id.btn_start_time;
            COUIChip btnStartTime = (COUIChip) ViewBindings.findChildViewById(rootView, id);
            if (btnStartTime == null) {
                break missingId;
            }

            id = R.id.divider_line;
            View dividerLine = ViewBindings.findChildViewById(rootView, id);
            if (dividerLine == null) {
                break missingId;
            }

            id = R.id.edit_suggestion_layout;
            // editSuggestionLayout is resolved mid-sequence, so if it is missing, the later
            // lookups for the inputs, time rows and labels never run.
            androidx.constraintlayout.widget.ConstraintLayout editSuggestionLayout =
                (androidx.constraintlayout.widget.ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (editSuggestionLayout == null) {
                break missingId;
            }

            id = R.id.input_show_address;
            // The name and address inputs are COUIInputView, while their labels are bound
            // separately as AppCompatTextView further down.
            COUIInputView inputShowAddress = (COUIInputView) ViewBindings.findChildViewById(rootView, id);
            if (inputShowAddress == null) {
                break missingId;
            }

            id = R.id.input_show_name;
            COUIInputView inputShowName = (COUIInputView) ViewBindings.findChildViewById(rootView, id);
            if (inputShowName == null) {
                break missingId;
            }

            id = R.id.layout_end_time;
            androidx.constraintlayout.widget.ConstraintLayout layoutEndTime =
                (androidx.constraintlayout.widget.ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutEndTime == null) {
                break missingId;
            }

            id = R.id.layout_start_time;
            androidx.constraintlayout.widget.ConstraintLayout layoutStartTime =
                (androidx.constraintlayout.widget.ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutStartTime == null) {
                break missingId;
            }

            id = R.id.text_end_time;
            AppCompatTextView textEndTime = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (textEndTime == null) {
                break missingId;
            }

            id = R.id.text_show_address;
            AppCompatTextView textShowAddress = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (textShowAddress == null) {
                break missingId;
            }

            id = R.id.text_show_name;
            AppCompatTextView textShowName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (textShowName == null) {
                break missingId;
            }

            id = R.id.text_start_time;
            AppCompatTextView textStartTime = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (textStartTime == null) {
                break missingId;
            }

            // The root is cast to ScrollView only here, once all fourteen children are found; a
            // root of another type fails at this cast.
            return new LayoutDetailDialogEditSuggestionBinding((ScrollView) rootView, btnEndDate, btnEndTime,
                btnStartDate, btnStartTime, dividerLine, editSuggestionLayout, inputShowAddress, inputShowName,
                layoutEndTime, layoutStartTime, textEndTime, textShowAddress, textShowName, textStartTime);
        }
        // Example: if btn_end_date and btn_end_time are found but btn_start_date is missing, id
        // equals R.id.btn_start_date, and getResourceName gives its full package:id/btn_start_date
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Reporting absence as NullPointerException keeps every public field of a returned binding
        // non-null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
