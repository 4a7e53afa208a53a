/*
 * Declares the view fields and the ThermostatViewModel slot of the dashboard layout, for a
 * concrete subclass to fill and bind. The class itself only stores what its constructor receives.
 * The subclass looks the views up, passes them to the constructor by position, and implements
 * setViewModel, which is where the model reaches the views. mViewModel is the state shared between
 * that setter and whatever the subclass binds.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.privomex.xivley.ui.features.dashboard.deviceDashboard.ThermostatViewModel;

/**
 * Views of the modern device dashboard (weather, energy and demand-response bars, the dial with
 * its knob and touch area, the temperature texts, the page control and the menu) and the
 * ThermostatViewModel they are bound to. The constructor takes the views in the order the
 * subclass passes its binding slots.
 */
public abstract class DashboardBinding extends ViewDataBinding {

    public final RelativeLayout energyBanner;

    public final ImageView energyIcon;

    public final ImageView btnMenu;

    public final Button btnOptOut;

    public final ImageView dialImage;

    public final RelativeLayout drEventBar;

    public final ImageView weatherIcon;

    public final TextView txtLastConnected;

    public final LinearLayout swipeArea;

    public final LinearLayout dialInfoLayout;

    public final LinearLayout rootLayout;

    public final ConstraintLayout dialTouchArea;

    public final LinearLayout onlineLayout;

    public final LinearLayout tempContainer;

    public final ConstraintLayout weatherBar;

    public final RelativeLayout offlineBar;

    public final ImageView fadeOverlay;

    public final ImageView nextPageIndicator;

    public final ImageView homeIcon;

    /**
     * The page control list. This class attaches no adapter or layout manager to it.
     */
    public final RecyclerView pageList;

    public final RelativeLayout tempArea;

    public final ImageView dialKnob;

    public final RelativeLayout setPointBar;

    public final RelativeLayout flipContainer;

    public final TextView energyText;

    public final TextView txtAlertTitle;

    public final TextView dayText;

    public final TextView txtDeviceName;

    public final TextView endTimeText;

    public final TextView txtFanMode;

    /**
     * Declared as a TextView, unlike fadeOverlay, so code that uses it must treat it as a text
     * view.
     */
    public final TextView secondFadeOverlay;

    public final TextView highLowText;

    public final TextView txtHvacMode;

    public final TextView humidityText;

    public final TextView outdoorTempText;

    public final TextView linkText;

    public final TextView txtOfflineMsg;

    public final TextView weatherDescriptionText;

    public final TextView txtMode;

    public final TextView currentTempText;

    public final TextView targetTempText;

    public final TextView targetTempUnitText;

    public final TextView menuDescriptionText;

    public final LinearLayout controlsLayout;

    /**
     * Protected so the subclass can keep the model here and read it while binding. Nothing in this
     * class assigns it, so it starts null.
     */
    protected ThermostatViewModel mViewModel;

    /**
     * Takes 44 views by position: 20 TextViews, 8 ImageViews, 6 LinearLayouts, 6 RelativeLayouts,
     * 2 ConstraintLayouts, one Button and one RecyclerView. Two swapped arguments of the same type
     * still compile but silently wire the wrong view. The parameter order matches the field
     * declaration order above, so the two lists can be checked side by side when a view is added
     * or removed.
     */
    protected DashboardBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RelativeLayout energyBanner
            , ImageView energyIcon
            , ImageView btnMenu
            , Button btnOptOut
            , ImageView dialImage
            , RelativeLayout drEventBar
            , ImageView weatherIcon
            , TextView txtLastConnected
            , LinearLayout swipeArea
            , LinearLayout dialInfoLayout
            , LinearLayout rootLayout
            , ConstraintLayout dialTouchArea
            , LinearLayout onlineLayout
            , LinearLayout tempContainer
            , ConstraintLayout weatherBar
            , RelativeLayout offlineBar
            , ImageView fadeOverlay
            , ImageView nextPageIndicator
            , ImageView homeIcon
            , RecyclerView pageList
            , RelativeLayout tempArea
            , ImageView dialKnob
            , RelativeLayout setPointBar
            , RelativeLayout flipContainer
            , TextView energyText
            , TextView txtAlertTitle
            , TextView dayText
            , TextView txtDeviceName
            , TextView endTimeText
            , TextView txtFanMode
            , TextView secondFadeOverlay
            , TextView highLowText
            , TextView txtHvacMode
            , TextView humidityText
            , TextView outdoorTempText
            , TextView linkText
            , TextView txtOfflineMsg
            , TextView weatherDescriptionText
            , TextView txtMode
            , TextView currentTempText
            , TextView targetTempText
            , TextView targetTempUnitText
            , TextView menuDescriptionText
            , LinearLayout controlsLayout
    ) {
        // _localFieldCount comes from the subclass and sets how many observable fields the base
        // binding tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.energyBanner = energyBanner;
        this.energyIcon = energyIcon;
        this.btnMenu = btnMenu;
        this.btnOptOut = btnOptOut;
        this.dialImage = dialImage;
        this.drEventBar = drEventBar;
        this.weatherIcon = weatherIcon;
        this.txtLastConnected = txtLastConnected;
        this.swipeArea = swipeArea;
        this.dialInfoLayout = dialInfoLayout;
        this.rootLayout = rootLayout;
        this.dialTouchArea = dialTouchArea;
        this.onlineLayout = onlineLayout;
        this.tempContainer = tempContainer;
        this.weatherBar = weatherBar;
        this.offlineBar = offlineBar;
        this.fadeOverlay = fadeOverlay;
        this.nextPageIndicator = nextPageIndicator;
        this.homeIcon = homeIcon;
        this.pageList = pageList;
        this.tempArea = tempArea;
        this.dialKnob = dialKnob;
        this.setPointBar = setPointBar;
        this.flipContainer = flipContainer;
        this.energyText = energyText;
        this.txtAlertTitle = txtAlertTitle;
        this.dayText = dayText;
        this.txtDeviceName = txtDeviceName;
        this.endTimeText = endTimeText;
        this.txtFanMode = txtFanMode;
        this.secondFadeOverlay = secondFadeOverlay;
        this.highLowText = highLowText;
        this.txtHvacMode = txtHvacMode;
        this.humidityText = humidityText;
        this.outdoorTempText = outdoorTempText;
        this.linkText = linkText;
        this.txtOfflineMsg = txtOfflineMsg;
        this.weatherDescriptionText = weatherDescriptionText;
        this.txtMode = txtMode;
        this.currentTempText = currentTempText;
        this.targetTempText = targetTempText;
        this.targetTempUnitText = targetTempUnitText;
        this.menuDescriptionText = menuDescriptionText;
        this.controlsLayout = controlsLayout;
    }

    /**
     * Abstract, so the subclass decides how the model is stored and when the views are refreshed
     * from it.
     */
    public abstract void setViewModel(ThermostatViewModel viewModel);
}
