package com.privomex.xivley.util2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.luxproducts.homecomfort.thermostat.R;
import com.privomex.xivley.model.DeviceModel;

/**
 * Images for device models, location types and the dial.
 */
public class ThermostatIcons {

    /**
     * The dial image for a step of -3 to 3 away from the set point; any other step shows the
     * centred dial, as on the dashboard.
     */
    public static Drawable getDialDrawable(Context context, int step) {
        int dial;
        switch (step) {
            case -3:
                dial = R.drawable.dial_minus_3_gray;
                break;
            case -2:
                dial = R.drawable.dial_minus_2_gray;
                break;
            case -1:
                dial = R.drawable.dial_minus_1_gray;
                break;
            case 1:
                dial = R.drawable.dial_1_gray;
                break;
            case 2:
                dial = R.drawable.dial_2_gray;
                break;
            case 3:
                dial = R.drawable.dial_3_gray;
                break;
            default:
                dial = R.drawable.dial_0_gray;
        }
        // No theme is passed, so the drawable's theme attributes stay unresolved.
        return ResourcesCompat.getDrawable(context.getResources(), dial, null);
    }

    /**
     * The picture of a device model (a DeviceModel ordinal), the same pictures the device type
     * list shows.
     */
    public static int getKonoOrGeoIcon(int deviceModel) {
        // The argument is a DeviceModel ordinal, so reordering that enum changes which picture
        // each stored number gets. Unknown models show the Kono picture.
        if (deviceModel == DeviceModel.GEO.ordinal() || deviceModel == DeviceModel.GDR1.ordinal()) {
            return R.drawable.mygeo;
        } else if (deviceModel == DeviceModel.GEOX.ordinal()) {
            return R.drawable.mygeo_x;
        } else if (deviceModel == DeviceModel.CS1.ordinal() || deviceModel == DeviceModel.PS2100.ordinal()) {
            return R.drawable.myw100;
        }
        return R.drawable.kono_img;
    }

    /**
     * The device picture of the settings header, highlighted while its list is open.
     */
    public static int getModeIcon(int deviceModel, boolean selected) {
        if (!selected) {
            return getKonoOrGeoIcon(deviceModel);
        }
        // These branches must mirror getKonoOrGeoIcon, so the selected picture belongs to the same
        // model as the plain one.
        if (deviceModel == DeviceModel.GEO.ordinal() || deviceModel == DeviceModel.GDR1.ordinal()) {
            return R.drawable.mygeo_selected;
        } else if (deviceModel == DeviceModel.GEOX.ordinal()) {
            return R.drawable.mygeo_x_selected;
        } else if (deviceModel == DeviceModel.CS1.ordinal() || deviceModel == DeviceModel.PS2100.ordinal()) {
            return R.drawable.myw100_selected;
        }
        return R.drawable.kono_img_selected;
    }

    /**
     * The icon of a location type: 1 residence, 2 apartment, 3 office, anything else residence;
     * selected is the variant for the open location's header.
     */
    public static int getHomeTypeIcon(int locationType, boolean selected) {
        // Type 1 and any unknown value share the residence icons through default.
        switch (locationType) {
            case 2:
                return selected ? R.drawable.icon_apartment_selected : R.drawable.icon_apartment;
            case 3:
                return selected ? R.drawable.icon_office_selected : R.drawable.icon_office;
            default:
                return selected ? R.drawable.icon_residence_selected : R.drawable.icon_residence;
        }
    }
}
