// Stands in for the UI kit's COUICheckableGroup: keeps the checked state of a group of chips (single or multiple selection).
package com.garberex.appcompat.chip;

import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class COUICheckableGroup<T extends COUIChip> {
    public interface OnCheckedStateChangeListener {
        void onCheckedStateChanged(Set<Integer> checkedIds);
    }

    private final Map<Integer, T> checkables = new HashMap<>();
    private final Set<Integer> checkedIds = new HashSet<>();
    private OnCheckedStateChangeListener listener;
    private boolean singleSelection;
    private boolean selectionRequired;

    public void setOnCheckedStateChangeListener(OnCheckedStateChangeListener listener) { this.listener = listener; }

    public boolean isSingleSelection() { return singleSelection; }

    public void setSingleSelection(boolean single) {
        if (singleSelection != single) {
            singleSelection = single;
            clearCheck();
        }
    }

    public boolean isSelectionRequired() { return selectionRequired; }

    public void setSelectionRequired(boolean required) { selectionRequired = required; }

    public void addCheckable(T checkable) {
        if (checkable.getId() == View.NO_ID) checkable.setId(View.generateViewId());
        checkables.put(checkable.getId(), checkable);
        if (checkable.isChecked()) checkInternal(checkable);
        checkable.setOnCheckedChangeListenerInternal((chip, checked) -> {
            @SuppressWarnings("unchecked") T c = (T) chip;
            if (checked ? checkInternal(c) : uncheckInternal(c, selectionRequired)) {
                notifyChanged();
            }
        });
    }

    public void removeCheckable(T checkable) {
        checkable.setOnCheckedChangeListenerInternal(null);
        checkables.remove(checkable.getId());
        checkedIds.remove(checkable.getId());
    }

    public void check(int id) {
        T checkable = checkables.get(id);
        if (checkable == null) return;
        if (checkInternal(checkable)) notifyChanged();
    }

    public void uncheck(int id) {
        T checkable = checkables.get(id);
        if (checkable == null) return;
        if (uncheckInternal(checkable, selectionRequired)) notifyChanged();
    }

    public void clearCheck() {
        boolean changed = !checkedIds.isEmpty();
        for (T checkable : checkables.values()) uncheckInternal(checkable, false);
        if (changed) notifyChanged();
    }

    /** The checked id in single selection, else View.NO_ID. */
    public int getSingleCheckedId() {
        return singleSelection && !checkedIds.isEmpty() ? checkedIds.iterator().next() : View.NO_ID;
    }

    public Set<Integer> getCheckedIds() { return new HashSet<>(checkedIds); }

    public List<Integer> getCheckedIdsSortedByChildOrder(ViewGroup parent) {
        List<Integer> sorted = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof COUIChip && checkedIds.contains(child.getId())) sorted.add(child.getId());
        }
        return sorted;
    }

    private boolean checkInternal(T checkable) {
        int id = checkable.getId();
        if (checkedIds.contains(id)) return false;
        T single = checkables.get(getSingleCheckedId());
        if (single != null && single != checkable) uncheckInternal(single, false);
        checkedIds.add(id);
        if (!checkable.isChecked()) checkable.setChecked(true);
        return true;
    }

    private boolean uncheckInternal(T checkable, boolean selectionRequired) {
        int id = checkable.getId();
        if (!checkedIds.contains(id)) return false;
        if (selectionRequired && checkedIds.size() == 1) {
            // the last checked chip stays checked
            checkable.setChecked(true);
            return false;
        }
        checkedIds.remove(id);
        if (checkable.isChecked()) checkable.setChecked(false);
        return true;
    }

    private void notifyChanged() {
        if (listener != null) listener.onCheckedStateChanged(getCheckedIds());
    }
}
