// Stand-in for MPAndroidChart's ComponentBase: the library is served by no reachable registry; only
// the members this app calls. A part of the chart (axis, legend, description) that can be switched off.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    protected boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
