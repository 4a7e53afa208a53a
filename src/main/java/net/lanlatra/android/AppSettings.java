package net.lanlatra.android;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.luxproducts.homecomfort.thermostat.R;

/**
 * Options of the app's theme (the attributes AttrIds.themeAttrs).
 */
public class AppSettings {
    public String flurryApiKey;
    public boolean refreshSupported;
    public boolean showBanner;
    public boolean awaybotEnabled;
    public String startApModeHtml;

    public AppSettings(Context context, TypedArray a) {
        flurryApiKey = a.getString(R.styleable.MercuryTheme_flurryApiKey);
        refreshSupported = a.getBoolean(R.styleable.MercuryTheme_refreshSupported, false);
        showBanner = a.getBoolean(R.styleable.MercuryTheme_showBanner, false);
        awaybotEnabled = a.getBoolean(R.styleable.MercuryTheme_awaybotEnabled, false);
        startApModeHtml = a.getString(R.styleable.MercuryTheme_startApModeHtml);
    }

    /**
     * The options of an activity's theme, such as an add-device screen's product style.
     */
    public AppSettings(Context context, Resources.Theme theme) {
        this(context, theme.obtainStyledAttributes(AttrIds.themeAttrs));
    }
}
