/*
 * A data-binding mapper that has no layouts of its own. Its only dependency is the base adapters
 * mapper. Every lookup here finds nothing: both getDataBinder overloads return null, getLayoutId
 * returns 0 and convertBrIdToString returns null.
 */
package com.alsavel.delight;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> list = new ArrayList<DataBinderMapper>(1);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return list;
    }

    /**
     * This map is created empty. SparseIntArray.get returns 0 for a missing key, so the "> 0" tag
     * checks below are false for every layoutId and never throw.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutIds.get(layoutId) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] viewArray, int layoutId) {
        if (viewArray != null && viewArray.length != 0 && layoutIds.get(layoutId) > 0 && viewArray[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
