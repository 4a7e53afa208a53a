/*
 * Base for screens that report connection errors. showConnectionError maps a response string to
 * one of three dialog ids and logs a Flurry event, and onCreateDialog turns that id into a titled
 * message dialog.
 */
package net.lanlatra.android.view;

import android.app.Dialog;

import com.flurry.android.FlurryAgent;
import com.luxproducts.homecomfort.thermostat.R;

public abstract class AbstractConfigure extends BaseActivity {

    public void showConnectionError(String responseText) {
        // Matching is exact: "TIMEOUT_ERROR" gives 1107, "INTERNAL_SERVER_ERROR" gives 1108, and
        // any other text, null included, gives 1109.
        if ("TIMEOUT_ERROR".equals(responseText)) {
            showDialogSafely(1107);
        }
        else if ("INTERNAL_SERVER_ERROR".equals(responseText)) {
            showDialogSafely(1108);
        }
        else {
            showDialogSafely(1109);
        }

    	FlurryAgent.logEvent("Connection error dialog displayed");	    	
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        String title = null;
        String message = null;

        switch (id) 
        {
        	
            case 1107: 
                title = getString(R.string.TIMEOUT_ERROR_TITLE);
                message = getString(R.string.UNABLE_TO_CONNECT_TRY_AGAIN);
            	break;
        	
            case 1108: 
                title = getString(R.string.INTERNAL_SERVER_ERROR_TITLE);
                message = getString(R.string.INTERNAL_SERVER_ERROR);
            	break;
        	
            case 1109: 
                title = getString(R.string.CONNECTION_ERROR_TITLE);
                message = getString(R.string.UNABLE_TO_CONNECT_TRY_AGAIN);
            	break;
                    
        }

        // Ids other than these three leave title and message null, so the base class builds the
        // dialog.
        if (title != null && message != null)
            return createMessageDialog(title, message);

        return super.onCreateDialog(id);
    }
    
}
