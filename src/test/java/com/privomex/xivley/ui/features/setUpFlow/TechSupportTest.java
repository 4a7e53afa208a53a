/*
 * Drives TechSupportActivity under Robolectric with a signed-in account held by CloudStandIn. One
 * test opens the info popup and reads the support email from it. The other presses back, confirms
 * the sign-out alert and completes the browser step through Session. It then checks that the app
 * lands on WelcomeActivity with the sign-out message, and that both the cloud's refresh token and
 * the local authorization are gone.
 */
package com.privomex.xivley.ui.features.setUpFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luxproducts.homecomfort.thermostat.R;
import com.privomex.xivley.common.AuthStateManager;
import com.privomex.xivley.ui.features.auth.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.CloudStandIn;
import standin.Session;

/** The tech-support popup and sign-out from the tech-support screen's back. */
@RunWith(RobolectricTestRunner.class)
public class TechSupportTest {

    private CloudStandIn cloud;
    /**
     * Built with setup() only after sign-in, so the screen opens as a signed-in user would see it.
     */
    private TechSupportActivity screen;

    @Before
    public void setUp() throws Exception {
        // Signing out before signing in makes each test start from the same signed-out state,
        // whatever an earlier test left behind.
        Session.signOut(RuntimeEnvironment.getApplication());
        cloud = CloudStandIn.start();
        JsonObject account = Session.account(cloud, "ann@example.com", "Ann", "Lee");
        // A browser is installed before sign-in because the sign-out test later finishes a browser
        // step through Session.
        Session.installBrowser(RuntimeEnvironment.getApplication());
        Session.signIn(RuntimeEnvironment.getApplication(), cloud, account);
        screen = Robolectric.buildActivity(TechSupportActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Session.signOut(RuntimeEnvironment.getApplication());
    }

    @Test
    public void infoShowsTheSupportContacts() {
        screen.findViewById(R.id.infoButton).performClick();
        // The popup is not a child of the activity, so it is read from the application's latest
        // popup window.
        TextView email = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.txtSupportEmailAddress);
        // Only the presence of an at-sign is checked, so any email-like text in the popup passes.
        assertTrue(email.getText().toString().contains("@"));
    }

    @Test
    public void backSignsOutToWelcome() throws Exception {
        screen.onBackPressed();
        // Back does not leave at once: it shows an alert, and only that alert's positive button
        // starts the sign-out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Session.completeBrowserStep(screen, cloud));
        Intent started = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(screen.getString(R.string.log_out_success_msg), started.getStringExtra("message"));
        // Both sides are checked: the cloud no longer holds a refresh token, and the local auth
        // state is no longer authorized.
        assertFalse(cloud.state.has("refreshToken"));
        assertFalse(AuthStateManager.getInstance(screen).getCurrent().isAuthorized());
    }
}
