/*
 * A list row for one geofence device of a location, used by DevicesView. bind must run before any
 * setter, because it looks up the child views and stores the screen, location id and device id
 * that the listeners and removeDevice rely on. Clicks, long clicks and checkbox changes each go to
 * their own listener class, with one action-mode callback created lazily. removeDevice asks the
 * API to delete the device, then drops it from the session's location at once and refreshes the
 * list.
 */
package net.lanlatra.android.view.radius.device;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.MercuryApplication;
import net.lanlatra.android.services.api.ApiListener;
import net.lanlatra.android.view.radius.DevicesView;

public class DeviceRow extends RelativeLayout {
    private TextView nameView;
    private TextView lastUpdateView;
    private TextView registeredView;
    TextView statusView;
    CheckBox checkBox;

    private DevicesView devicesView;
    private String locationId;
    private String deviceId;

    /**
     * Created on the first bind and then kept across later binds of the same row.
     */
    ActionMode.Callback callback = null;
    ActionMode actionMode = null;

    public DeviceRow(Context context) {
        super(context);
    }

    public DeviceRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void bind(DevicesView devicesView, String locationId, String deviceId) {
        // This overload always shows the checkbox.
        bind(devicesView, locationId, deviceId, true);
    }

    public void bind(DevicesView devicesView, String locationId, String deviceId, boolean withCheckbox) {

        this.devicesView = devicesView;
        this.locationId = locationId;
        this.deviceId = deviceId;

        checkBox = (CheckBox)findViewById(R.id.checkbox);
        // When hidden, the checkbox still gets its change listener below.
        checkBox.setVisibility(withCheckbox ? VISIBLE : GONE);
        nameView = (TextView)findViewById(R.id.device_name);
        lastUpdateView = (TextView)findViewById(R.id.last_update);
        registeredView = (TextView)findViewById(R.id.registered);
        statusView = (TextView)findViewById(R.id.status);

        // New listener objects are attached on every bind, so a reused row acts on the device it
        // was last bound to.
        setOnClickListener(new DeviceClickListener(this, devicesView, deviceId));

        ensureCallback();
        setOnLongClickListener(new DeviceLongClickListener(this));
        checkBox.setOnCheckedChangeListener(new DeviceCheckListener(this, devicesView));
    }

    public void setName(String name) {
        this.nameView.setText(name);
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdateView.setText(lastUpdate);
    }

    public void setRegistered(String registered) {
        this.registeredView.setText(registered);
    }

    public void setStatus(String status) {
        this.statusView.setText(status);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // Deselecting also unchecks the box, so it never stays checked on an unselected row.
        // Selecting does not check it.
        if (!selected) {
            checkBox.setChecked(false);
        }
    }

    public void removeDevice() {
        // Remove device from API.
        MercuryApplication application = ((MercuryApplication) getContext().getApplicationContext());

        // An empty listener array means nothing is notified of the API result, and the local
        // removal below goes ahead without waiting for it.
        application.removeGeofenceDevice(this.locationId, this.deviceId, new ApiListener[0]);

        // Remove Device from DeviceList
        application.getSession().getLocation(this.locationId).getGeofenceDevices().remove(this.deviceId);

        this.devicesView.refresh();
    }

    private void ensureCallback() {
        // Lazy creation means bind reuses the same callback instead of making a new one each time.
        if( callback == null) {
            callback = new DeviceActionModeCallback(this);
        }
    }

}
