/*
 * Backs a RecyclerView of device settings rows in which every row shows its list string and a name
 * field whose role depends on the position. Row 0 carries the device-name editor unless editing is
 * true, row 2 shows statusText in a disabled field, and all other rows hide the field. Keystrokes
 * in the name field are copied into currentName by a per-holder TextWatcher. The keyboard Done
 * action submits the trimmed name through DeviceNameListener with isBackPressed false, and
 * saveDeviceName submits currentName with isBackPressed true. setListener must be called before
 * either path can reach a listener.
 */
package com.privomex.xivley.ui.features.deviceSettings;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.privomex.xivley.binding.DeviceNameBinding;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util2.AppUtils;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.List;

public class DeviceSettingsAdapter extends RecyclerView.Adapter {

    private List<String> items;
    private String deviceName;
    private String statusText;
    private boolean nameEditable;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Reassigned on every inflateHolder call, so it refers only to the most recently inflated row;
     * binding is done through each holder's own binding instead.
     */
    private DeviceNameBinding binding;
    private DeviceNameListener listener;
    /**
     * When true, row 0 skips the name-editor branch and falls through to the final branch, so its
     * name field is hidden.
     */
    public boolean editing = false;
    /**
     * Last text seen in the name field. It starts empty, so saveDeviceName sends nothing if the
     * field was never edited or submitted.
     */
    private String currentName = "";

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateHolder is the only place holders are created.
        bindSetting((SettingViewHolder) holder, position);
    }

    /**
     * Leaves deviceName and statusText null and nameEditable false, so row 0 shows the field
     * without setting its text or enabled state, and row 2 is given a null status text.
     */
    public DeviceSettingsAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public DeviceSettingsAdapter(Context context, List<String> items, String deviceName, String statusText, boolean nameEditable) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.deviceName = deviceName;
        this.statusText = statusText;
        this.nameEditable = nameEditable;
    }

    public void setListener(DeviceNameListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the name. A row already on screen shows it after its next bind, and it is also
     * the text restored when a submitted name is rejected.
     */
    public void setDeviceName(String newName) {
        this.deviceName = newName;
    }

    public static class SettingViewHolder extends RecyclerView.ViewHolder {
        DeviceNameBinding binding;
        TextWatcher nameWatcher;

        SettingViewHolder(DeviceNameBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public SettingViewHolder inflateHolder(ViewGroup parent, int viewType) {
        binding = (DeviceNameBinding) DataBindingUtil.inflate(inflater, R.layout.lst_cell_sub_layout, parent, false);

        return new SettingViewHolder(binding);
    }

    public void bindSetting(SettingViewHolder holder, int position) {

        holder.binding.valueText.setText(items.get(position).toString());
        // Every bind first detaches the previous watcher whatever the position, so a holder
        // recycled away from row 0 stops writing into currentName.
        if (holder.nameWatcher != null) {
            holder.binding.deviceNameEdit.removeTextChangedListener(holder.nameWatcher);
            holder.nameWatcher = null;
        }
        // The first row shows the editable device name
        if (position == 0 && !editing) {
            holder.binding.deviceNameEdit.setVisibility(View.VISIBLE);

            if (this.deviceName != null) {
                holder.binding.deviceNameEdit.setText(deviceName);
                // Re-enabled on each bind because a holder last used for row 2 arrives with the
                // field disabled.
                holder.binding.deviceNameEdit.setEnabled(true);
                if (nameEditable) {
                    holder.binding.deviceNameEdit.setCursorVisible(true);
                } else {
                    // A read-only name stays visible but cannot be clicked, typed into or show a
                    // cursor.
                    holder.binding.deviceNameEdit.setClickable(false);
                    holder.binding.deviceNameEdit.setCursorVisible(false);
                    holder.binding.deviceNameEdit.setEnabled(false);
                }
            }

            // The watcher from the previous bind is removed above, so only one watcher updates
            // currentName.
            holder.nameWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Fires on every change, including the setText on a rejected submit, so after
                    // a rejection currentName goes back to deviceName.
                    currentName = charSequence.toString();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            holder.binding.deviceNameEdit.addTextChangedListener(holder.nameWatcher);

            holder.binding.deviceNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;

                    // Action id 0 (unspecified) is accepted too, so an Enter key that reports no
                    // specific action also submits.
                    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                        // Without a listener the action is left unhandled (false), and the field
                        // keeps its focus and keyboard.
                        if (listener != null) {
                            // Focus is handed to the value text before the field clears its own
                            // focus. Hiding the keyboard casts context, so the adapter must be
                            // built with an Activity context.
                            holder.binding.valueText.requestFocus();
                            holder.binding.deviceNameEdit.setCursorVisible(false);
                            holder.binding.deviceNameEdit.clearFocus();
                            AppUtils.hideKeyboardFromView((Activity) context, holder.binding.getRoot());
                            currentName = holder.binding.deviceNameEdit.getText().toString();

                            // The accepted trimmed length is 5 to 36, so "Lux" (3) and "   ab   "
                            // (2) are rejected.
                            if (holder.binding.deviceNameEdit.getText().toString().trim().length() >= 5
                                    && holder.binding.deviceNameEdit.getText().toString().trim().length() <= 36) {
                                // Example: "  Living Room  " trims to "Living Room" (11
                                // characters) and is submitted with isBackPressed false.
                                listener.onDeviceNameSubmit(holder.binding.deviceNameEdit.getText().toString().trim(), false);
                            } else {
                                DialogUtils.getInstance().showAlert(context, "Device name cannot be empty, and must be between 1 and 36 characters");
                                // Restores the stored deviceName. The watcher then resets
                                // currentName to it, so a later saveDeviceName cannot send the
                                // rejected text.
                                holder.binding.deviceNameEdit.setText(deviceName);
                            }
                            handled = true;
                        }
                    }

                    return handled;
                }
            });

            // Tapping brings back the cursor that a submit hid.
            holder.binding.deviceNameEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.binding.deviceNameEdit.setCursorVisible(true);
                }
            });
        } else if (position == 2) {
            holder.binding.deviceNameEdit.setVisibility(View.VISIBLE);
            holder.binding.deviceNameEdit.setEnabled(false);
            holder.binding.deviceNameEdit.setText(this.statusText);
        } else {
            holder.binding.deviceNameEdit.setVisibility(View.GONE);
        }
    }

    /**
     * Submits with isBackPressed true under the same length rule as the Done action, but shows no
     * alert when the rule fails. It calls the listener without a null check, so setListener must
     * come first.
     */
    public void saveDeviceName() {
        if (currentName.trim().length() >= 5
                && currentName.trim().length() <= 36) {
            listener.onDeviceNameSubmit(currentName.trim(), true);
        }
    }

    @Override
    public int getItemCount() {
        // One row per entry in items; the special rows 0 and 2 only appear if the list reaches
        // those positions.
        return items.size();
    }

    interface DeviceNameListener {
        void onDeviceNameSubmit(String newName, boolean isBackPressed);
    }
}
