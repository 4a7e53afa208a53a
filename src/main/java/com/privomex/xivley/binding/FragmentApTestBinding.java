/*
 * Exposes the AP test screen's nineteen views as public final fields, set once by the protected
 * constructor. The class holds no data and runs no binding logic. Buttons and their result texts
 * are declared side by side, one pair per test, with the network-step button standing alone.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the installer AP test screen: one button per device test and the text that shows its
 * result, and the button that goes on to the network step.
 */
public abstract class FragmentApTestBinding extends ViewDataBinding {

    /**
     * The only button without a paired result text.
     */
    public final Button btnToNetworkConnectFragment;

    public final Button configureSettingsButton;

    public final TextView configureSettingsText;

    public final Button getMacBtn;

    public final TextView getMacText;

    public final Button getTerminalStatusbutton;

    public final TextView getTerminalStatusText;

    public final Button testCoolStageButton;

    public final TextView testCoolStageText;

    public final Button testExitAPModeButton;

    public final TextView testExitAPModeText;

    public final Button testFanStageButton;

    public final TextView testFanStageText;

    public final Button testGetSysInfoButton;

    public final TextView testGetSysInfoText;

    public final Button testHeatStageButton;

    public final TextView testHeatStageText;

    public final Button testStageOffButton;

    public final TextView testStageOffText;

    /**
     * Parameters follow field declaration order: ten Button and nine TextView parameters. Any two
     * of the same type can be swapped without a compile error, so each argument must match its
     * field by name.
     */
    protected FragmentApTestBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Button btnToNetworkConnectFragment
            , Button configureSettingsButton
            , TextView configureSettingsText
            , Button getMacBtn
            , TextView getMacText
            , Button getTerminalStatusbutton
            , TextView getTerminalStatusText
            , Button testCoolStageButton
            , TextView testCoolStageText
            , Button testExitAPModeButton
            , TextView testExitAPModeText
            , Button testFanStageButton
            , TextView testFanStageText
            , Button testGetSysInfoButton
            , TextView testGetSysInfoText
            , Button testHeatStageButton
            , TextView testHeatStageText
            , Button testStageOffButton
            , TextView testStageOffText
    ) {
        // _localFieldCount goes unchanged to the base class, which uses it as its observed-field
        // count.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnToNetworkConnectFragment = btnToNetworkConnectFragment;
        this.configureSettingsButton = configureSettingsButton;
        this.configureSettingsText = configureSettingsText;
        this.getMacBtn = getMacBtn;
        this.getMacText = getMacText;
        this.getTerminalStatusbutton = getTerminalStatusbutton;
        this.getTerminalStatusText = getTerminalStatusText;
        this.testCoolStageButton = testCoolStageButton;
        this.testCoolStageText = testCoolStageText;
        this.testExitAPModeButton = testExitAPModeButton;
        this.testExitAPModeText = testExitAPModeText;
        this.testFanStageButton = testFanStageButton;
        this.testFanStageText = testFanStageText;
        this.testGetSysInfoButton = testGetSysInfoButton;
        this.testGetSysInfoText = testGetSysInfoText;
        this.testHeatStageButton = testHeatStageButton;
        this.testHeatStageText = testHeatStageText;
        this.testStageOffButton = testStageOffButton;
        this.testStageOffText = testStageOffText;
    }
}
