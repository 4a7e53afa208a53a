/*
 * Reuses the Lux add-device screen with its own two device choices, each pairing a label string
 * with a picture; the inherited screen does the rest.
 */
package net.lanlatra.android.txu;

import com.luxproducts.homecomfort.thermostat.R;

import java.util.Arrays;
import java.util.List;

import net.lanlatra.android.lux.AddLuxDeviceActivity;
import net.lanlatra.android.lux.DeviceTypeItem;

public class AddTxuDeviceActivity extends AddLuxDeviceActivity {

    @Override
    protected List<DeviceTypeItem> getDeviceTypes() {
        return Arrays.asList(new DeviceTypeItem(R.string.add_txu_device_text_lux_geo, R.drawable.choose_thermostat_lux_geo, true),
                new DeviceTypeItem(R.string.add_txu_device_text_carrier, R.drawable.choose_thermostat_carrier, false));
    }
}
