package net.lanlatra.android;

import com.luxproducts.homecomfort.thermostat.R;

/**
 * Attribute sets read with obtainStyledAttributes.
 */
public class AttrIds {
    public static final int[] themeAttrs = R.styleable.MercuryTheme;
    public static final int[] TemperatureViewStyleable = R.styleable.TemperatureView;
}
