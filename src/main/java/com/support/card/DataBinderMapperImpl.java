/*
 * Acts as a data-binding mapper that knows no layouts of its own. Both binder lookups return null,
 * and a layout lookup by tag returns 0. The only entries it supplies are one dependency mapper and
 * the name for binding id 0. Before returning null, the lookups demand a view tag when the table
 * marks a layout, but that table starts empty and nothing here fills it.
 */
package com.support.card;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calvatro.DataBinderMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * This array is empty, and SparseIntArray.get returns 0 for a missing key. The tag checks
     * below fire only for layouts stored here with a positive value.
     */
    private static final SparseIntArray tagRequiredLayouts = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        int localizedLayoutId = tagRequiredLayouts.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // This check runs first so that views[0] is never read from a null or empty array.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = tagRequiredLayouts.get(layoutId);
        if (localizedLayoutId > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // A fresh list is returned on each call, sized for its single entry.
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int id) {
        // SparseArray.get returns null for any id other than 0, and id 0 maps to "_all".
        return BrIdNames.brStrings.get(id);
    }

    @Override
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // A null or unregistered tag gives 0. Since the map is empty, every tag gives 0.
        if (tag == null || (tmpVal = LayoutIdMap.layoutIds.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    private static class BrIdNames {
        static final SparseArray<String> brStrings = new SparseArray<>(1);

        static {
            brStrings.put(0, "_all");
        }
    }

    private static class LayoutIdMap {
        static final HashMap<String, Integer> layoutIds = new HashMap<>(0);
    }
}
