package net.lanlatra.android;

import com.luxproducts.homecomfort.thermostat.R;

/**
 * Attribute sets read with obtainStyledAttributes.
 */
public class AttrIds {
    /**
     * The MercuryTheme_ indexes AppSettings reads are positions in this array.
     */
    public static final int[] themeAttrs = R.styleable.MercuryTheme;
    public static final int[] TemperatureViewStyleable = R.styleable.TemperatureView;
    public static final int[] comfortLevelRow = R.styleable.ComfortLevelRow;
    public static final int[] SCHEDULE_TYPE_ROW = R.styleable.ScheduleTypeRow;
    /** The title bar's attributes; index 16 is the title background of the screen it came from. */
    public static final int[] TITLE_ATTRS = new int[17];

    static {
        // Only index 16 is set here. A TypedArray read with this set holds that attribute at index
        // 16.
        TITLE_ATTRS[16] = R.attr.parentTitleBackground;
    }
}
