/*
 * Takes the picker's choice as an index into the same securityTypes array the dialog listed,
 * stores that type on the manual entry activity and redraws its header to show it.
 */
package net.lanlatra.android.view.provisioning;

import android.content.DialogInterface;

import net.lanlatra.android.model.WifiSecurityType;

/**
 * Takes the security type picked in the dialog.
 */
public class SecurityTypeSelectListener implements DialogInterface.OnClickListener {

    private final WifiManualEntryActivity activity;
    private final WifiSecurityType[] securityTypes;

    public SecurityTypeSelectListener(WifiManualEntryActivity activity, WifiSecurityType[] securityTypes) {
        this.activity = activity;
        this.securityTypes = securityTypes;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which must index securityTypes; a dialog list built from a different array would pick
        // the wrong type or throw ArrayIndexOutOfBoundsException.
        activity.securityType = securityTypes[which];
        activity.initHeader();
    }
}
