/*
 * Maps layouts and binding variable ids for this module's data binding. It creates no bindings of
 * its own: both getDataBinder overloads only enforce the tag rule from layoutsRequiringTag and
 * then return null. collectDependencies hands the base adapters mapper to the caller, so lookups
 * can go on there. getLayoutId and convertBrIdToString read two static tables that are built once,
 * when their holder classes load.
 */
package com.support.emptyview;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calvatro.DataBinderMapperBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapperBase {
    /**
     * Layout ids whose root view must carry a tag. It is created empty and nothing in this class
     * adds to it, so get returns the SparseIntArray default of 0.
     */
    private static final SparseIntArray layoutsRequiringTag = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutsRequiringTag.get(layoutId) > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array skips the check, so views[0] is read only when at least one view
        // exists.
        if (!(views == null || views.length == 0 || layoutsRequiringTag.get(layoutId) <= 0)) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapperBase> collectDependencies() {
        ArrayList<DataBinderMapperBase> arrayList = new ArrayList<>(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and an unknown tag both map to 0. For example, getLayoutId(null) and
        // getLayoutId("x") each return 0, because the map is empty.
        Integer tmpVal = tag == null ? null : LayoutIdMap.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal.intValue();
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Id 0 gives "_all". Any other id is absent from the table, so SparseArray.get returns
        // null.
        return BrIdNames.brNames.get(localId);
    }

    private static class BrIdNames {
        static final SparseArray<String> brNames;

        static {
            SparseArray<String> result = new SparseArray<>(1);
            result.put(0, "_all");
            brNames = result;
        }
    }

    private static class LayoutIdMap {
        static final HashMap<String, Integer> layoutIds = new HashMap<>(0);

        private LayoutIdMap() {
        }
    }
}
