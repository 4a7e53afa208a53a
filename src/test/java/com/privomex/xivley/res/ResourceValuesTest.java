package com.privomex.xivley.res;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import com.luxproducts.homecomfort.thermostat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Resource values that the program's code reads by index or compares by text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceValuesTest {

    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    // DeviceSettingsActivity removes stage 2 offset by index 3; TemperatureFormatPopup shows its
    // selection only for the entry at index 1.
    @Test
    public void advancedSettingsIndexesUsedByCode() {
        String[] settings = res.getStringArray(R.array.advanced_settings);
        assertEquals(res.getString(R.string.fc), settings[1]);
        assertEquals(res.getString(R.string.stage_2_offset), settings[3]);
    }

    // ModeControlDialog compares these strings with the picker labels it builds itself.
    @Test
    public void systemModeStringsMatchPickerLabels() {
        assertArrayEquals(new String[]{"EMERHeat", "Heat", "Cool", "Auto", "Off"}, new String[]{
                res.getString(R.string.emer_heat), res.getString(R.string.heat), res.getString(R.string.cool),
                res.getString(R.string.auto), res.getString(R.string.off)});
    }

    // ThermostatViewModel2.setSystemMode reads five entries in this order.
    @Test
    public void systemModesArrayOrder() {
        assertArrayEquals(new String[]{"EMERHEAT", "HEAT", "COOL", "AUTO", "OFF"},
                res.getStringArray(R.array.system_modes));
    }

    // AddLocationFragment picks the country code by the row of the country name, and rows 0 and 2
    // take 5 digit zip codes.
    @Test
    public void countryCodesLineUpWithCountries() {
        assertEquals(res.getStringArray(R.array.countries).length, res.getStringArray(R.array.country_code).length);
        assertEquals("US", res.getStringArray(R.array.country_code)[0]);
        assertEquals("MX", res.getStringArray(R.array.country_code)[2]);
    }

    // UnenrollDialog treats this exact first entry as "nothing selected".
    @Test
    public void unenrollmentReasonsStartWithPlaceholder() {
        assertEquals("Select a reason", res.getStringArray(R.array.unenrollment_reasons)[0]);
    }

    // RunTimeActivity splits the runtime text on ":" into hours and minutes.
    @Test
    public void defaultRuntimeHasHoursAndMinutes() {
        assertEquals(2, res.getString(R.string.default_runtime).split(":").length);
    }
}
