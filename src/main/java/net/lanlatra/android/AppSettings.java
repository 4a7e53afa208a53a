/*
 * Reads the app's feature switches and a few strings from the MercuryTheme attributes of a theme
 * into public fields, once, in the constructor, so later code checks plain fields instead of the
 * theme. Each boolean falls back to false when the theme leaves its attribute unset, so an omitted
 * attribute turns that feature off. Each string falls back to null. Each instance also owns its
 * own LuxVendor, which getVendor hands out.
 */
package net.lanlatra.android;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.lux.LuxVendor;

/**
 * Options of the app's theme (the attributes AttrIds.themeAttrs).
 */
public class AppSettings {
    /**
     * Null when the theme sets no key, as with the other string fields here.
     */
    public String flurryApiKey;
    public boolean refreshSupported;
    public boolean showBanner;
    public boolean awaybotEnabled;
    /**
     * Markup for the access-point setup screen, or null when the theme has none.
     */
    public String startApModeHtml;
    public boolean addFromNetworkEnabled;
    public boolean addThermostatEnabled;
    public boolean canAddThermostats;
    public boolean findContractorEnabled;
    public boolean firmwareCheckEnabled;
    public boolean hasBrandedLogo;
    public boolean hasLogoUrl;
    public boolean hasProgramOffers;
    public boolean localApi;
    public boolean offersEnabled;
    public boolean radiusEnabled;
    public boolean rateAppEnabled;
    public boolean showCreateAccount;
    public boolean showForgotPassword;
    public boolean showLogo;
    public boolean unitsEnabled;
    public boolean widgetsEnabled;
    /**
     * Null when the theme gives no contractor page; it is read whether or not
     * findContractorEnabled is set.
     */
    public String contractorUrl;

    /**
     * Each index R.styleable.MercuryTheme_* is a position in the array the TypedArray was obtained
     * with, so a must come from the MercuryTheme attribute set or the reads land on the wrong
     * attributes.
     */
    public AppSettings(Context context, TypedArray a) {
        flurryApiKey = a.getString(R.styleable.MercuryTheme_flurryApiKey);
        refreshSupported = a.getBoolean(R.styleable.MercuryTheme_refreshSupported, false);
        showBanner = a.getBoolean(R.styleable.MercuryTheme_showBanner, false);
        awaybotEnabled = a.getBoolean(R.styleable.MercuryTheme_awaybotEnabled, false);
        startApModeHtml = a.getString(R.styleable.MercuryTheme_startApModeHtml);
        addFromNetworkEnabled = a.getBoolean(R.styleable.MercuryTheme_addFromNetworkEnabled, false);
        addThermostatEnabled = a.getBoolean(R.styleable.MercuryTheme_addThermostatEnabled, false);
        canAddThermostats = a.getBoolean(R.styleable.MercuryTheme_canAddThermostats, false);
        findContractorEnabled = a.getBoolean(R.styleable.MercuryTheme_findContractorEnabled, false);
        firmwareCheckEnabled = a.getBoolean(R.styleable.MercuryTheme_firmwareCheckEnabled, false);
        hasBrandedLogo = a.getBoolean(R.styleable.MercuryTheme_hasBrandedLogo, false);
        hasLogoUrl = a.getBoolean(R.styleable.MercuryTheme_hasLogoUrl, false);
        hasProgramOffers = a.getBoolean(R.styleable.MercuryTheme_hasProgramOffers, false);
        localApi = a.getBoolean(R.styleable.MercuryTheme_localApi, false);
        offersEnabled = a.getBoolean(R.styleable.MercuryTheme_offersEnabled, false);
        radiusEnabled = a.getBoolean(R.styleable.MercuryTheme_radiusEnabled, false);
        rateAppEnabled = a.getBoolean(R.styleable.MercuryTheme_rateAppEnabled, false);
        showCreateAccount = a.getBoolean(R.styleable.MercuryTheme_showCreateAccount, false);
        showForgotPassword = a.getBoolean(R.styleable.MercuryTheme_showForgotPassword, false);
        showLogo = a.getBoolean(R.styleable.MercuryTheme_showLogo, false);
        unitsEnabled = a.getBoolean(R.styleable.MercuryTheme_unitsEnabled, false);
        widgetsEnabled = a.getBoolean(R.styleable.MercuryTheme_widgetsEnabled, false);
        contractorUrl = a.getString(R.styleable.MercuryTheme_contractorUrl);
    }

    /**
     * The options of an activity's theme, such as an add-device screen's product style.
     */
    public AppSettings(Context context, Resources.Theme theme) {
        // AttrIds.themeAttrs is R.styleable.MercuryTheme, which matches the indices the other
        // constructor reads with.
        this(context, theme.obtainStyledAttributes(AttrIds.themeAttrs));
    }

    /**
     * Created with the object, so every AppSettings has its own vendor and none is shared between
     * instances.
     */
    private final LuxVendor vendor = new LuxVendor();

    public LuxVendor getVendor() {
        return vendor;
    }
}
