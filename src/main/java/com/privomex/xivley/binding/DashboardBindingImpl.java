/*
 * Binds a thermostat dashboard layout to a ThermostatViewModel and keeps its texts, text colours
 * and visibilities in step with the model. The constructor locates 44 views through mapBindings
 * and passes them to DashboardBinding. setViewModel registers the model as observed field 0, and
 * each property change reported through onFieldChange sets one or more bits in mDirtyFlags.
 * executeBindings takes and clears those bits, calls only the getters whose bits are set, and
 * writes only the views whose masks match. Bit 0x2000, set by invalidateAll, is in every mask and
 * forces a full refresh; bit 0x1 marks a new or wholly changed model.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.privomex.xivley.ui.features.dashboard.deviceDashboard.ThermostatViewModel;
import com.luxproducts.homecomfort.thermostat.R;

public class DashboardBindingImpl extends DashboardBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to slots in the array that mapBindings fills. Slots 13 to 43 come from
     * these ids. Slots 0 to 12 are the 13 views whose tags the constructor resets to null.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lytWheather, 13);
        sViewsWithIds.put(R.id.offline_Img, 14);
        sViewsWithIds.put(R.id.txtOfflineMsg, 15);
        sViewsWithIds.put(R.id.txtOfflineAlert, 16);
        sViewsWithIds.put(R.id.alertBar, 17);
        sViewsWithIds.put(R.id.alert_Img, 18);
        sViewsWithIds.put(R.id.txtAlertTitle, 19);
        sViewsWithIds.put(R.id.txtAlert, 20);
        sViewsWithIds.put(R.id.drEventBar, 21);
        sViewsWithIds.put(R.id.txtDrEndTime, 22);
        sViewsWithIds.put(R.id.btnOptOut, 23);
        sViewsWithIds.put(R.id.txtDay, 24);
        sViewsWithIds.put(R.id.txtMTemp, 25);
        sViewsWithIds.put(R.id.imgWeather, 26);
        sViewsWithIds.put(R.id.txtHighLow, 27);
        sViewsWithIds.put(R.id.txtRain, 28);
        sViewsWithIds.put(R.id.txtHum, 29);
        sViewsWithIds.put(R.id.lytTemperatures, 30);
        sViewsWithIds.put(R.id.parentView, 31);
        sViewsWithIds.put(R.id.txtFeelText, 32);
        sViewsWithIds.put(R.id.ll_hvac_modes, 33);
        sViewsWithIds.put(R.id.txtSetText, 34);
        sViewsWithIds.put(R.id.ll_device_name, 35);
        sViewsWithIds.put(R.id.page_control_home_image, 36);
        sViewsWithIds.put(R.id.page_control_recycler_view, 37);
        sViewsWithIds.put(R.id.page_control_forward, 38);
        sViewsWithIds.put(R.id.lytMenuLayout, 39);
        sViewsWithIds.put(R.id.dialView, 40);
        sViewsWithIds.put(R.id.pointerView, 41);
        sViewsWithIds.put(R.id.btnMenu, 42);
        sViewsWithIds.put(R.id.txtdescriptor, 43);
    }

    public DashboardBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 44 is the slot count, one per view, indices 0 to 43. sIncludes is null because no
        // included layouts are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 44, sIncludes, sViewsWithIds));
    }
    private DashboardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed objects: only the view model, registered as local field
        // 0 in setViewModel. The casts follow DashboardBinding's constructor parameter order, not
        // the slot numbers, so moving a view means updating both its sViewsWithIds entry and its
        // cast here.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.Button) bindings[23]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[36]
            , (androidx.recyclerview.widget.RecyclerView) bindings[37]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[43]
            , (android.widget.LinearLayout) bindings[2]
            );
        // Resets the tags of the 13 views located without ids, now that mapBindings has found
        // them.
        this.txtLastConnected.setTag(null);
        this.rootLayout.setTag(null);
        this.onlineLayout.setTag(null);
        this.offlineBar.setTag(null);
        this.setPointBar.setTag(null);
        this.flipContainer.setTag(null);
        this.txtDeviceName.setTag(null);
        this.txtFanMode.setTag(null);
        this.txtHvacMode.setTag(null);
        this.currentTempText.setTag(null);
        this.txtMode.setTag(null);
        this.targetTempText.setTag(null);
        this.controlsLayout.setTag(null);
        setRootTag(root);
        // The field initializer has already set mDirtyFlags to all ones at this point.
        // invalidateAll replaces that with 0x2000 and schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is assigned rather than ORed. 0x2000 alone is enough because it is
                // part of every mask tested in executeBindings, so any bits already pending add
                // nothing.
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from any change or invalidateAll until the next executeBindings zeroes the field.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 2 is the viewModel id this binding notifies with in setViewModel.
        if (2 == variableId) {
            setViewModel((ThermostatViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ThermostatViewModel ViewModel) {
        // Registration comes first so that later property changes on this model reach
        // onFieldChange with localFieldId 0. executeBindings handles a null model by using null
        // texts, colour 0 and the offline visibilities.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in every mask, so a new model makes every getter run again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the view model, is observed. Any other id returns false and no
        // rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ThermostatViewModel) object, fieldId);
        }
        return false;
    }

    // fieldId values are the generated property ids of the view model
    private boolean onChangeViewModel(ThermostatViewModel ViewModel, int fieldId) {
        // Each known property id sets the bits of the views that depend on it and returns true,
        // which makes the base class request a rebind. Unknown ids return false and leave the
        // views unchanged. Id 0 is the library's id for a change to all properties, so it sets
        // 0x1, the same bit a new model sets.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    // Id 14 sets two bits. 0x8 refreshes the controls layout visibility (mask
                    // 0x200f) and 0x400 refreshes the set-point bar visibility (mask 0x2c01).
                    mDirtyFlags |= 0x408L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    // Id 15 feeds both the target temperature text (mask 0x2801) and the set-point
                    // bar visibility (mask 0x2c01), because both depend on getStatusMessage.
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    // Id 4 affects only the last-connected text (mask 0x3001).
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The pending bits are taken and cleared under the lock. A change that arrives while views
        // are being written sets fresh bits and causes another pass instead of being lost. Bits
        // above 0x2000 are ORed only into this local copy to record which branch was taken, and
        // they are never written back.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read once, so the whole pass uses the same model reference.
        ThermostatViewModel viewModel = mViewModel;
        boolean viewModelIsConnected;
        int viewModelIsConnectedGoneVisible;
        int viewModelIsConnectedVisibleInvisible;
        int viewModelIsConnectedInvisibleVisible;
        String viewModelHvacModeString;
        boolean viewModelStatusIsZero;
        String viewModelLastConnectedText;
        int viewModelModeColor;
        String viewModelModeText;
        String viewModelTemperatureText;
        String viewModelSetPointText;
        String viewModelFanModeString;
        String viewModelDeviceName;
        int viewModelTemperatureColor;
        // 0x3fff covers every bit that onChangeViewModel, setViewModel and invalidateAll can set.
        // The zero and null defaults in the else branches are never applied, because each view
        // write below is gated by the same mask as the value it uses.
        if ((dirtyFlags & 0x3fffL) != 0) {
            if ((dirtyFlags & 0x200fL) != 0) {
                if (viewModel != null) {
                    // viewModelIsConnected holds isHumidityEnabled(), with a null model counting
                    // as false. It drives the online and offline visibilities and is one condition
                    // for showing the controls layout.
                    viewModelIsConnected = viewModel.isHumidityEnabled();
                } else {
                    viewModelIsConnected = false;
                }
                if ((dirtyFlags & 0x2003L) != 0) {
                    if (viewModelIsConnected) {
                        dirtyFlags |= 0x80000L | 0x800000000L;
                    } else {
                        dirtyFlags |= 0x40000L | 0x400000000L;
                    }
                }
                if ((dirtyFlags & 0x200fL) != 0) {
                    if (viewModelIsConnected) {
                        // 0x8000000 records that the flag is true, and it gates the getFanMode()
                        // read below.
                        dirtyFlags |= 0x8000000L;
                    } else {
                        dirtyFlags |= 0x4000000L;
                    }
                }
                if ((dirtyFlags & 0x2003L) != 0) {
                    // Example: a true flag gives onlineLayout and flipContainer VISIBLE,
                    // txtLastConnected INVISIBLE and offlineBar GONE. A false flag reverses these,
                    // with offlineBar VISIBLE.
                    viewModelIsConnectedVisibleInvisible = viewModelIsConnected ? View.VISIBLE : View.INVISIBLE;
                    viewModelIsConnectedInvisibleVisible = viewModelIsConnected ? View.INVISIBLE : View.VISIBLE;
                    dirtyFlags |= !viewModelIsConnected ? 0x8000L : 0x4000L;
                    viewModelIsConnectedGoneVisible = !viewModelIsConnected ? View.VISIBLE : View.GONE;
                } else {
                    viewModelIsConnectedGoneVisible = 0;
                    viewModelIsConnectedVisibleInvisible = 0;
                    viewModelIsConnectedInvisibleVisible = 0;
                }
            } else {
                viewModelIsConnected = false;
                viewModelIsConnectedGoneVisible = 0;
                viewModelIsConnectedVisibleInvisible = 0;
                viewModelIsConnectedInvisibleVisible = 0;
            }
            if ((dirtyFlags & 0x2201L) != 0 && viewModel != null) {
                viewModelHvacModeString = viewModel.getSubtitle();
            } else {
                viewModelHvacModeString = null;
            }
            if ((dirtyFlags & 0x2c01L) != 0) {
                // A null model counts as system mode 0. A nonzero mode sets 0x100000 so that
                // getStatusMessage() is checked for "-1" below. Mode 0 hides the set-point bar
                // without that check.
                viewModelStatusIsZero = (viewModel != null ? viewModel.getSystemMode() : 0) == 0;
                if (viewModelStatusIsZero) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            } else {
                viewModelStatusIsZero = false;
            }
            if ((dirtyFlags & 0x2101L) != 0 && viewModel != null) {
                // The int from getFanSpeed() is later passed to setTextColor as a colour for
                // txtFanMode.
                viewModelTemperatureColor = viewModel.getFanSpeed();
            } else {
                viewModelTemperatureColor = 0;
            }
            if ((dirtyFlags & 0x3001L) != 0 && viewModel != null) {
                viewModelLastConnectedText = viewModel.getLastConnectedText();
            } else {
                viewModelLastConnectedText = null;
            }
            if ((dirtyFlags & 0x2041L) != 0 && viewModel != null) {
                viewModelModeColor = viewModel.getStatusColor();
            } else {
                viewModelModeColor = 0;
            }
            if ((dirtyFlags & 0x2021L) != 0 && viewModel != null) {
                viewModelModeText = viewModel.getModeLabel();
            } else {
                viewModelModeText = null;
            }
            if ((dirtyFlags & 0x2081L) != 0 && viewModel != null) {
                viewModelTemperatureText = viewModel.getTitle();
            } else {
                viewModelTemperatureText = null;
            }
            if ((dirtyFlags & 0x2801L) != 0 && viewModel != null) {
                viewModelSetPointText = viewModel.getStatusMessage();
            } else {
                viewModelSetPointText = null;
            }
            if ((dirtyFlags & 0x2011L) != 0 && viewModel != null) {
                viewModelFanModeString = viewModel.getTemperature();
            } else {
                viewModelFanModeString = null;
            }
            if ((dirtyFlags & 0x2001L) != 0 && viewModel != null) {
                // getSchedule() supplies the device name text. It is read again only for a new
                // model or a full refresh, since no property id maps to it.
                viewModelDeviceName = viewModel.getSchedule();
            } else {
                viewModelDeviceName = null;
            }
        } else {
            viewModelHvacModeString = null;
            viewModelFanModeString = null;
            viewModelDeviceName = null;
            viewModelLastConnectedText = null;
            viewModelModeText = null;
            viewModelTemperatureText = null;
            viewModelSetPointText = null;
            viewModelIsConnected = false;
            viewModelIsConnectedGoneVisible = 0;
            viewModelIsConnectedVisibleInvisible = 0;
            viewModelTemperatureColor = 0;
            viewModelIsConnectedInvisibleVisible = 0;
            viewModelStatusIsZero = false;
            viewModelModeColor = 0;
        }
        // first holds "running mode != 6", later also requires a connection
        boolean viewModelRunningModeNotSix;
        int viewModelRunningMode;
        boolean viewModelSetPointHidden;
        // This block runs when either recorded flag is set: 0x8000000 (humidity flag true) or
        // 0x100000 (system mode not 0).
        if ((dirtyFlags & 0x8100000L) != 0) {
            if ((dirtyFlags & 0x8000000L) != 0) {
                if (viewModel != null) {
                    viewModelRunningMode = viewModel.getFanMode();
                } else {
                    viewModelRunningMode = 0;
                }
                viewModelRunningModeNotSix = viewModelRunningMode != 6;
            } else {
                viewModelRunningMode = 0;
                viewModelRunningModeNotSix = false;
            }
            if ((dirtyFlags & 0x100000L) != 0) {
                String setPointText = viewModel != null ? viewModel.getStatusMessage() : null;
                if (setPointText != null) {
                    // The comparison ignores case. A null message leaves the bar able to show.
                    viewModelSetPointHidden = setPointText.equalsIgnoreCase("-1");
                } else {
                    viewModelSetPointHidden = false;
                }
            } else {
                viewModelSetPointHidden = false;
            }
        } else {
            viewModelSetPointHidden = false;
            viewModelRunningModeNotSix = false;
            viewModelRunningMode = 0;
        }
        int setPointBarVisibility;
        if ((dirtyFlags & 0x2c01L) != 0) {
            // Set-point bar rule: it is hidden when the system mode is 0 or the status message is
            // "-1". It uses INVISIBLE, not GONE, so it keeps its space. Example: mode 2 with "72"
            // gives VISIBLE; mode 2 with "-1", or mode 0 with any text, gives INVISIBLE.
            if (viewModelStatusIsZero) {
                viewModelSetPointHidden = true;
            }
            dirtyFlags |= viewModelSetPointHidden ? 0x80000000L : 0x40000000L;
            setPointBarVisibility = viewModelSetPointHidden ? View.INVISIBLE : View.VISIBLE;
        } else {
            setPointBarVisibility = 0;
        }
        if ((dirtyFlags & 0x200fL) != 0) {
            // This narrows the result to "humidity flag true and fan mode not 6". When it holds,
            // 0x800000 gates the isBusy() read.
            if (!viewModelIsConnected) {
                viewModelRunningModeNotSix = false;
            }
            if (viewModelRunningModeNotSix) {
                dirtyFlags |= 0x800000L;
            } else {
                dirtyFlags |= 0x400000L;
            }
        } else {
            viewModelRunningModeNotSix = false;
        }
        boolean viewModelIsLocked;
        boolean viewModelNotLocked;
        if ((dirtyFlags & 0x800000L) != 0) {
            if (viewModel != null) {
                // isBusy() is read only while the first controls condition still holds. Otherwise
                // viewModelNotLocked stays false.
                viewModelIsLocked = viewModel.isBusy();
            } else {
                viewModelIsLocked = false;
            }
            viewModelNotLocked = !viewModelIsLocked;
        } else {
            viewModelIsLocked = false;
            viewModelNotLocked = false;
        }
        boolean showForConnected;
        if ((dirtyFlags & 0x200fL) != 0) {
            // First route to showing the controls: humidity flag true, fan mode not 6, and not
            // busy. When it fails, 0x10000 opens the second route below.
            showForConnected = viewModelRunningModeNotSix ? viewModelNotLocked : false;
            if (showForConnected) {
                dirtyFlags |= 0x20000L;
            } else {
                dirtyFlags |= 0x10000L;
            }
        } else {
            showForConnected = false;
        }
        boolean viewModelRunningModeSix;
        if ((dirtyFlags & 0x10000L) != 0) {
            // With a null model this compares the fallback fan mode, which is 0 here, so the
            // second route stays closed.
            viewModelRunningModeSix = (viewModel != null ? viewModel.getFanMode() : viewModelRunningMode) == 6;
            if (viewModelRunningModeSix) {
                dirtyFlags |= 0x200000000L;
            } else {
                dirtyFlags |= 0x100000000L;
            }
        } else {
            viewModelRunningModeSix = false;
        }
        // Second route, first part: fan mode 6 (bit 0x200000000) and system mode 0, with a null
        // model counting as mode 0.
        boolean modeSixStatusIsZero = (dirtyFlags & 0x200000000L) != 0
                && (viewModel != null ? viewModel.getSystemMode() : 0) == 0;
        if ((dirtyFlags & 0x10000L) != 0) {
            if (!viewModelRunningModeSix) {
                modeSixStatusIsZero = false;
            }
            if (modeSixStatusIsZero) {
                dirtyFlags |= 0x2000000L;
            } else {
                dirtyFlags |= 0x1000000L;
            }
        } else {
            modeSixStatusIsZero = false;
        }
        // isBusy() is read again here rather than reusing viewModelNotLocked, which is still false
        // whenever the first route ended before its busy check.
        boolean showForModeSix = (dirtyFlags & 0x2000000L) != 0
                ? !(viewModel != null ? viewModel.isBusy() : viewModelIsLocked)
                : viewModelNotLocked;
        // The value counts only on the second route with fan mode 6 and system mode 0. Every other
        // case forces it to false.
        if ((dirtyFlags & 0x10000L) == 0 || !modeSixStatusIsZero) {
            showForModeSix = false;
        }
        int controlsLayoutVisibility;
        if ((dirtyFlags & 0x200fL) != 0) {
            // The controls layout is VISIBLE when either route holds, otherwise GONE. Example:
            // humidity flag true, fan mode 2, not busy gives VISIBLE. Humidity flag false, fan
            // mode 6, system mode 0, not busy gives VISIBLE. Fan mode 6 with system mode 1 gives
            // GONE.
            boolean showControls = true;
            if (!showForConnected) {
                showControls = showForModeSix;
            }
            dirtyFlags |= showControls ? 0x20000000L : 0x10000000L;
            controlsLayoutVisibility = showControls ? View.VISIBLE : View.GONE;
        } else {
            controlsLayoutVisibility = 0;
        }
        // Each view write is guarded by the mask of the value it uses, so only views whose inputs
        // changed are touched.
        if ((dirtyFlags & 0x3001L) != 0) {
            TextViewBindingAdapter.setText(this.txtLastConnected, viewModelLastConnectedText);
        }
        if ((dirtyFlags & 0x2003L) != 0) {
            this.txtLastConnected.setVisibility(viewModelIsConnectedInvisibleVisible);
            this.onlineLayout.setVisibility(viewModelIsConnectedVisibleInvisible);
            this.offlineBar.setVisibility(viewModelIsConnectedGoneVisible);
            this.flipContainer.setVisibility(viewModelIsConnectedVisibleInvisible);
        }
        if ((dirtyFlags & 0x2c01L) != 0) {
            this.setPointBar.setVisibility(setPointBarVisibility);
        }
        if ((dirtyFlags & 0x2001L) != 0) {
            TextViewBindingAdapter.setText(this.txtDeviceName, viewModelDeviceName);
        }
        if ((dirtyFlags & 0x2011L) != 0) {
            TextViewBindingAdapter.setText(this.currentTempText, viewModelFanModeString);
        }
        if ((dirtyFlags & 0x2201L) != 0) {
            TextViewBindingAdapter.setText(this.txtHvacMode, viewModelHvacModeString);
        }
        if ((dirtyFlags & 0x2081L) != 0) {
            TextViewBindingAdapter.setText(this.txtFanMode, viewModelTemperatureText);
        }
        if ((dirtyFlags & 0x2101L) != 0) {
            // With a null model the colour is 0, which setTextColor treats as fully transparent.
            this.txtFanMode.setTextColor(viewModelTemperatureColor);
        }
        if ((dirtyFlags & 0x2021L) != 0) {
            TextViewBindingAdapter.setText(this.txtMode, viewModelModeText);
        }
        if ((dirtyFlags & 0x2041L) != 0) {
            // The colour from getStatusColor() is applied under its own bit, 0x40, separately from
            // the mode text under 0x20.
            this.txtMode.setTextColor(viewModelModeColor);
        }
        if ((dirtyFlags & 0x2801L) != 0) {
            TextViewBindingAdapter.setText(this.targetTempText, viewModelSetPointText);
        }
        if ((dirtyFlags & 0x200fL) != 0) {
            this.controlsLayout.setVisibility(controlsLayoutVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
