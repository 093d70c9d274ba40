/*
 * Binds the schedule-editing dialog layout: a COUIScrollView root holding start and end title,
 * date and time text views plus name, address and remark input fields. inflate loads the layout
 * and delegates to bind. bind resolves nine children by id in a fixed order and stores them as
 * public final fields next to the private root. The binding is all-or-nothing: either every child
 * is found and the constructor runs, or an exception names the first absent id.
 */
package com.oplus.aimemory.business.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garberex.appcompat.edittext.COUIInputView;
import com.garberex.appcompat.scrollview.COUIScrollView;
import com.garberex.appcompat.textview.COUITextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.detail.R;

public final class DialogEditScheduleBinding implements ViewBinding {
    @NonNull
    private final COUIScrollView rootView;

    @NonNull
    public final COUITextView endDate;

    @NonNull
    public final COUITextView endTime;

    @NonNull
    public final COUITextView endTitle;

    @NonNull
    public final COUIInputView inputAddress;

    @NonNull
    public final COUIInputView inputName;

    @NonNull
    public final COUIInputView inputRemark;

    @NonNull
    public final COUITextView startDate;

    @NonNull
    public final COUITextView startTime;

    @NonNull
    public final COUITextView startTitle;

    @NonNull
    public static DialogEditScheduleBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public static DialogEditScheduleBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View viewInflate = layoutInflater.inflate(R.layout.dialog_edit_schedule_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    @Override 
    @NonNull
    public COUIScrollView getRoot() {
        return this.rootView;
    }

    /**
     * Arguments must arrive in the same order bind looks them up. Six of the nine views share the
     * type COUITextView, so swapping two of them would still compile but exchange the fields.
     */
    private DialogEditScheduleBinding(@NonNull COUIScrollView cOUIScrollView, @NonNull COUITextView cOUITextView, @NonNull COUITextView cOUITextView2, @NonNull COUITextView cOUITextView3, @NonNull COUIInputView cOUIInputView, @NonNull COUIInputView cOUIInputView2, @NonNull COUIInputView cOUIInputView3, @NonNull COUITextView cOUITextView4, @NonNull COUITextView cOUITextView5, @NonNull COUITextView cOUITextView6) {
        this.rootView = cOUIScrollView;
        this.endDate = cOUITextView;
        this.endTime = cOUITextView2;
        this.endTitle = cOUITextView3;
        this.inputAddress = cOUIInputView;
        this.inputName = cOUIInputView2;
        this.inputRemark = cOUIInputView3;
        this.startDate = cOUITextView4;
        this.startTime = cOUITextView5;
        this.startTitle = cOUITextView6;
    }

    @NonNull
    public static DialogEditScheduleBinding bind(@NonNull View view) {
        // Lookups are nested, so each runs only when all earlier ones succeeded, and i always ends
        // up holding the id that was not found. Example: if end_date, end_time and end_title are
        // found but input_address is missing, the else branch sets i to i4 and the exception names
        // input_address.
        int i = R.id.end_date;
        COUITextView cOUITextView = (COUITextView) ViewBindings.findChildViewById(view, i);
        if (cOUITextView != null) {
            int i2 = R.id.end_time;
            COUITextView cOUITextView2 = (COUITextView) ViewBindings.findChildViewById(view, i2);
            if (cOUITextView2 != null) {
                int i3 = R.id.end_title;
                COUITextView cOUITextView3 = (COUITextView) ViewBindings.findChildViewById(view, i3);
                if (cOUITextView3 != null) {
                    int i4 = R.id.input_address;
                    COUIInputView cOUIInputView = (COUIInputView) ViewBindings.findChildViewById(view, i4);
                    if (cOUIInputView != null) {
                        int i5 = R.id.input_name;
                        COUIInputView cOUIInputView2 = (COUIInputView) ViewBindings.findChildViewById(view, i5);
                        if (cOUIInputView2 != null) {
                            int i6 = R.id.input_remark;
                            COUIInputView cOUIInputView3 = (COUIInputView) ViewBindings.findChildViewById(view, i6);
                            if (cOUIInputView3 != null) {
                                int i7 = R.id.start_date;
                                COUITextView cOUITextView4 = (COUITextView) ViewBindings.findChildViewById(view, i7);
                                if (cOUITextView4 != null) {
                                    int i8 = R.id.start_time;
                                    COUITextView cOUITextView5 = (COUITextView) ViewBindings.findChildViewById(view, i8);
                                    if (cOUITextView5 != null) {
                                        int i9 = R.id.start_title;
                                        COUITextView cOUITextView6 = (COUITextView) ViewBindings.findChildViewById(view, i9);
                                        if (cOUITextView6 != null) {
                                            // The root is cast to COUIScrollView, so binding a
                                            // view of another type fails with ClassCastException
                                            // even when every child exists.
                                            return new DialogEditScheduleBinding((COUIScrollView) view, cOUITextView, cOUITextView2, cOUITextView3, cOUIInputView, cOUIInputView2, cOUIInputView3, cOUITextView4, cOUITextView5, cOUITextView6);
                                        }
                                        i = i9;
                                    } else {
                                        i = i8;
                                    }
                                } else {
                                    i = i7;
                                }
                            } else {
                                i = i6;
                            }
                        } else {
                            i = i5;
                        }
                    } else {
                        i = i4;
                    }
                } else {
                    i = i3;
                }
            } else {
                i = i2;
            }
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // points at the missing layout entry.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
