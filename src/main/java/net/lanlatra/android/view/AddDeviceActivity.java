/*
 * Common base for the add-device and provisioning screens. On creation it listens for the
 * auth-exception broadcast and, for a Lux vendor, re-themes the activity from the manifest's
 * application theme. On start it fills the header title from the intent and wires the cancel view.
 * Screens chain through finishWithResult and onActivityResult: a screen started for a result hands
 * its next intent back with result code 1, the caller opens it with request 2530, and a later
 * RESULT_OK unwinds each screen in the chain.
 */
package net.lanlatra.android.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.lux.LuxProduct;
import net.lanlatra.android.lux.LuxVendor;

public abstract class AddDeviceActivity extends BroadcastReceiverActivity {

    private TextView headerText;
    private View headerCancel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        receiverHelper.addAction("RadioThermostat.com.AUTH_EXCEPTION_BROADCAST_SIGNAL");
        // Any _KONO suffix is stripped from the theme name, and _KONO is added back only for the
        // KONO product. For example, a manifest theme Foo_KONO with a non-KONO product resolves to
        // style Foo.
        if (settings.getVendor() instanceof LuxVendor) {
            LuxVendor vendor = settings.getVendor();
            String themeName = getThemeName();
            if (LuxProduct.KONO == vendor.getProduct()) {
                setTheme(getThemeResId(themeName + "_KONO"));
                getTheme().applyStyle(R.style.LuxKonoProvisioning, true);
            } else {
                setTheme(getThemeResId(themeName));
                getTheme().applyStyle(R.style.LuxGeoProvisioning, true);
            }
        }
    }

    private String getThemeName() {
        String themeName = null;
        try {
            int theme = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA).applicationInfo.theme;
            // If the package lookup fails, the name stays null and is returned as null.
            themeName = getResources().getResourceEntryName(theme).replace("_KONO","");
        } catch (PackageManager.NameNotFoundException e) {

        }
        return themeName;
    }

    private int getThemeResId(String themeName) {
        int resId = -1;
        try {
            // getIdentifier returns 0 when no style has that name; -1 results only if the lookup
            // throws.
            resId = getResources().getIdentifier(themeName, "style", getPackageName());
        } catch (Exception ex) {
            //swallow
        }
        return resId;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Figure out what header we should use.
        initHeader();
    }

    private void initHeader() {

        headerText = (TextView) findViewById(R.id.header);
        headerCancel = findViewById(R.id.header_cancel);

        // Layouts may lack a header or a cancel view; each is handled only if found.
        String title = readTitle();
        if (headerText != null && title != null) {
            headerText.setText(title);
        }

        if (headerCancel != null) {
            headerCancel.setOnClickListener(new HeaderCancelClickListener(this));
        }
    }

    protected String readTitle() {

        // Pull 'title' off the intent, if available. May be null.
        String title = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("title");
        }
        return title;
    }

    protected void goToLocation() {

        setResult(RESULT_OK);

        Intent intent = new Intent(this, LocationView.class);
        // CLEAR_TOP returns to an existing location screen and removes the screens above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivityAndFinish(intent);
    }

    @Override
    protected void prepareIntent(Intent intent) {
        
    	// Kindly share the title
        String title = readTitle();
        if (title != null) {
            intent.putExtra("title", title);
        }
    }

    /**
     * When nothing waits for a result, this screen starts the next one itself. Otherwise it passes
     * the intent back with result code 1 so the caller opens it. Either way this screen finishes.
     */
    public void finishWithResult(Intent intent) {

        if (getCallingActivity() == null) {
            startActivitySlideLeft(intent);
        } else {
            setResult(1, intent);
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
    	// Result code 1 carries the next screen's intent, which is opened with request 2530. When
    	// that returns RESULT_OK, this screen also finishes with RESULT_OK.
    	if (resultCode == 1) {
            startActivityForResultSlideLeft(data, 2530);
        } 
    	
    	else if (resultCode == RESULT_OK) {
            
    		if (requestCode == 2530) {
                setResult(RESULT_OK);
                finish();
            }
        } 
    	
    	else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored on a screen that has a cancel header and was not started for a result;
        // there, the cancel view is the way out.
        if (headerCancel == null || getCallingActivity() != null) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSessionReady() {

        // Attaches the session-expired listener to the receiver helper set up in onCreate.
        receiverHelper.setListener(new SessionExpiredListener(this));
    }
}
