/*
 * Answers data binding lookups for a package with no bindable layouts of its own. Every binder
 * request returns null, every layout tag maps to 0, and the only named local id is 0, read as
 * "_all". collectDependencies hands back the base adapters mapper so that lookups can reach it.
 */
package com.support.searchhistory;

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
     * Empty, so get returns SparseIntArray's default 0 for every layout id and the tag checks
     * below never throw.
     */
    private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        if (tagRequiredIds.get(layoutId) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        // The null and length tests come first so that views[0] is read only from a non-empty
        // array.
        if (views != null && views.length != 0 && tagRequiredIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> arrayList = new ArrayList<>(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Yields "_all" for 0 and null for any other id, since SparseArray.get returns null for a
        // missing key.
        return BrIdNames.brIdNames.get(localId);
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The map is empty, so a non-null tag also falls through to 0.
        Integer tmpVal = LayoutIds.layoutIdMap.get(tag);
        return tmpVal != null ? tmpVal.intValue() : 0;
    }

    /**
     * Nested holder classes are initialized on first access, so each table is built only when a
     * lookup first touches it.
     */
    private static class BrIdNames {
        static final SparseArray<String> brIdNames = new SparseArray<>(1);

        static {
            brIdNames.put(0, "_all");
        }
    }

    private static class LayoutIds {
        static final HashMap<String, Integer> layoutIdMap = new HashMap<>(0);
    }
}
