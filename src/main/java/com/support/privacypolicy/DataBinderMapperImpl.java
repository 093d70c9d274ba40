/*
 * Supplies the data-binding lookups for this module, and every lookup table it reads starts empty
 * or nearly so. Both getDataBinder overloads check for a view tag only when a layout id is
 * registered, then return null. collectDependencies returns the base adapters mapper.
 * convertBrIdToString and getLayoutId read static tables held in the nested lookup classes.
 */
package com.support.privacypolicy;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calvatro.DataBinderMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper{

    /**
     * Created empty with nothing added, and SparseIntArray.get returns 0 for a missing key. So the
     * "> 0" checks below never pass, and neither overload throws.
     */
    private static final SparseIntArray layoutIdToTag = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mapperComponent,
                                                 View view, int layoutId) {
        int localizedLayoutId = layoutIdToTag.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mapperComponent,
                                                 View[] views, int layoutId) {
        // Returns before views[0] is read, so a null or empty array cannot throw an index or null
        // error.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdToTag.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for any id without an entry, and only id 0 has one
        // ("_all"). For example, passing 5 gives null.
        String id = BrIdLookup.brIdNames.get(localId);
        return id;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and an unknown tag both give 0. Because layoutIdByName is empty, every tag
        // currently maps to 0.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdLookup.layoutIdByName.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    private static class LayoutIdLookup {

        static final HashMap<String, Integer> layoutIdByName = new HashMap<String, Integer>(0);
    }

    private static class BrIdLookup {
        static final SparseArray<String> brIdNames = new SparseArray<String>(1);
        static {
            brIdNames.put(0, "_all");
        }
    }
}
