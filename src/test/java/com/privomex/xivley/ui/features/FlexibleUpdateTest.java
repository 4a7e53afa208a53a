/*
 * Checks that a pending update reported by AppUpdateStandIn sends SplashActivity to
 * FlexibleUpdateRestartAlertActivity. It also checks that pressing the prompt's positive button
 * finishes the prompt while the splash starts nothing more. setUp signs in an account whose cloud
 * user has no locations. tearDown clears the pending flag, which is set through a static method,
 * before signing out.
 */
package com.privomex.xivley.ui.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.privomex.xivley.ui.base.AppUpdateStandIn;
import com.privomex.xivley.ui.features.auth.splash.SplashActivity;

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

/** An update the app store holds stops routing at launch and brings up the restart prompt. */
@RunWith(RobolectricTestRunner.class)
public class FlexibleUpdateTest {

    @Before
    public void setUp() throws Exception {
        Session.signOut(RuntimeEnvironment.getApplication());
        CloudStandIn cloud = CloudStandIn.start();
        JsonObject account = Session.account(cloud, "ann@example.com", "Ann", "Lee");
        // A deep copy keeps the id and locations added to the cloud user out of the account object
        // later passed to signIn.
        JsonObject user = account.deepCopy();
        // The cloud user's id is acc- plus the email, the same form the other screen tests seed.
        user.addProperty("id", "acc-ann@example.com");
        user.add("locations", new JsonArray());
        cloud.state.add("user", user);
        Session.signIn(RuntimeEnvironment.getApplication(), cloud, account);
    }

    @After
    public void tearDown() {
        AppUpdateStandIn.setUpdatePending(false);
        Session.signOut(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aPendingUpdateShowsTheRestartPrompt() throws Exception {
        AppUpdateStandIn.setUpdatePending(true);
        // Only create() runs; the test then waits for whatever screen the splash starts.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        Session.waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent it returns, unlike peek, so the null check at
        // the end sees only starts made after the prompt was confirmed.
        Intent started = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(FlexibleUpdateRestartAlertActivity.class.getName(), started.getComponent().getClassName());

        // The prompt is built from the intent the splash started, so it receives the same extras.
        FlexibleUpdateRestartAlertActivity prompt = Robolectric.buildActivity(FlexibleUpdateRestartAlertActivity.class, started).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted by the click before finishing is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prompt.isFinishing());
        assertEquals(null, Shadows.shadowOf(splash).getNextStartedActivity());
    }
}
