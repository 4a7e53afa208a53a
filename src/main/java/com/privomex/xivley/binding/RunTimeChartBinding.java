/*
 * Binds the runtime chart fragment. mapBindings fills six slots: the root LinearLayout at 0 and
 * five id-mapped views at 1 to 5. The constructor hands the bar chart, the custom temperature
 * chart and three axis layouts to ChartsBaseBinding in that class's parameter order. There are no
 * variables or observed fields, so invalidateAll, hasPendingBindings and executeBindings only set,
 * test and clear the single dirty bit 0x1.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.BarChart;
import com.luxproducts.homecomfort.thermostat.R;
import com.privomex.xivley.customviews.CustomChartView;

/**
 * Binding for fragment_runtime; it has no variables.
 */
public class RunTimeChartBinding extends ChartsBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.y_axis_runtime_layout, 1);
        sViewsWithIds.put(R.id.run_time_chart, 2);
        sViewsWithIds.put(R.id.temp_chart, 3);
        sViewsWithIds.put(R.id.y_axis_temp_layout, 4);
        // Slots follow the order of these puts, but the constructor reorders them: slot 2
        // (run_time_chart) is passed first and slot 1 (y_axis_runtime_layout) is passed fourth.
        sViewsWithIds.put(R.id.x_axis_time_layout, 5);
    }
    // views
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public RunTimeChartBinding(DataBindingComponent bindingComponent, View root) {
        // 6 covers root slot 0 plus the five ids mapped to 1–5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RunTimeChartBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (BarChart) bindings[2]
            , (CustomChartView) bindings[3]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[4]
        );
        // The root is not passed to the superclass, so it is kept here only to clear its layout
        // tag.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind, which here only clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // The layout declares no variables, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No views are bound, so executing only empties the mask.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
