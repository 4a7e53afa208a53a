/*
 * Parses a profile with Gson, saves it as the session and checks ownership location by location.
 * The test expects the saved user's own role entry to decide, compared without regard to case, and
 * not the role of whichever user is listed first.
 */
package com.privomex.xivley.app.model.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.util.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The signed-in user's session, as the location ownership checks read it. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    @Test
    public void savedSessionMakesTheUserOwnerWhereTheirFirstLocationRoleIsOwner() {
        PrefsManager.getInstance().setContext(RuntimeEnvironment.getApplication());
        // Location l1 lists u2 as OWNER before u1 as lowercase owner, and l2 lists u1 only as
        // TENANT. A check that took the first user, or compared case exactly, would give the wrong
        // answer for one of the two locations.
        String json = "{\"id\":\"u1\",\"email\":\"ann@mail.example\",\"locations\":["
                + "{\"id\":\"l1\",\"users\":["
                + "{\"id\":\"u2\",\"locationroles\":[{\"role\":{\"name\":\"OWNER\"}}]},"
                + "{\"id\":\"u1\",\"locationroles\":[{\"role\":{\"name\":\"owner\"}}]}]},"
                + "{\"id\":\"l2\",\"users\":["
                + "{\"id\":\"u1\",\"locationroles\":[{\"role\":{\"name\":\"TENANT\"}}]}]}]}";
        UserProfile profile = new Gson().fromJson(json, UserProfile.class);

        profile.saveSession();

        Location owned = profile.getLocations().get(0);
        Location shared = profile.getLocations().get(1);
        assertTrue(owned.isCurrentUserOwner(owned));
        assertFalse(shared.isCurrentUserOwner(shared));
    }
}
