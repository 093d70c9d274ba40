/*
 * Click handler for a schedule edit dialog that forwards its five captured values, together with
 * the clicked view, to ScheduleDialogUtils.showStartDatePicker. The fields are set once in the
 * constructor and reused on every click, so each click sends the same Calendar, model and binding
 * instances to that call.
 */
package com.oplus.aimemory.business.detail.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.oplus.aimemory.business.detail.databinding.DialogEditScheduleBinding;
import com.oplus.aimemory.business.detail.model.MemorySchedule;

import java.util.Calendar;

public final class DateFieldClickListener implements View.OnClickListener {

    public final Context context;
    public final Calendar calendar;
    public final InputMethodManager inputMethodManager;
    public final MemorySchedule detailModel;
    public final DialogEditScheduleBinding binding;

    public DateFieldClickListener(Context context, Calendar calendar,
                                  InputMethodManager inputMethodManager,
                                  MemorySchedule detailModel,
                                  DialogEditScheduleBinding binding) {
        this.context = context;
        this.calendar = calendar;
        this.inputMethodManager = inputMethodManager;
        this.detailModel = detailModel;
        this.binding = binding;
    }

    @Override
    public final void onClick(View v) {
        // The view comes from the click rather than from a stored field, so one listener can serve
        // several views and each call receives the one actually tapped.
        ScheduleDialogUtils.showStartDatePicker(context, calendar, inputMethodManager, detailModel, binding, v);
    }
}
