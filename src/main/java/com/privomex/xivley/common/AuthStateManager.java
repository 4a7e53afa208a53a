/*
 * Keeps a single AuthState for the process, read lazily from a private preferences file on first
 * use and then cached in memory. Both update methods take the cached state, apply the AppAuth
 * response or error to it, and store it again through replace, so the cache and the stored JSON
 * stay in step. Every public method is synchronized, so these read-modify-write steps do not
 * interleave.
 */
package com.privomex.xivley.common;

import android.content.Context;
import android.content.SharedPreferences;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.TokenResponse;

import org.json.JSONException;

/**
 * Process-wide holder of the sign-in state (AppAuth's AuthState). Every change is written to its
 * own preferences file, so the signed-in state survives a restart of the app.
 */
public class AuthStateManager {

    private static final String PREFS_NAME = "AuthState";
    private static final String KEY_STATE = "state";

    private static AuthStateManager instance;

    private final SharedPreferences prefs;
    private AuthState current;

    private AuthStateManager(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AuthStateManager getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton does not hold on to the
            // activity or service that first asked for it.
            instance = new AuthStateManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The stored state, or a new, signed-out one when none is stored.
     */
    public synchronized AuthState getCurrent() {
        if (current == null) {
            // Only the first call reads storage; later calls return the same cached object, which
            // the update methods change in place.
            current = readState();
        }
        return current;
    }

    public synchronized AuthState replace(AuthState state) {
        // The state is written before it becomes current; apply() saves in the background, so the
        // disk copy may lag briefly behind memory.
        writeState(state);
        current = state;
        return state;
    }

    public synchronized AuthState updateAfterAuthorization(AuthorizationResponse response, AuthorizationException ex) {
        AuthState state = getCurrent();
        state.update(response, ex);
        return replace(state);
    }

    public synchronized AuthState updateAfterTokenResponse(TokenResponse response, AuthorizationException ex) {
        AuthState state = getCurrent();
        state.update(response, ex);
        return replace(state);
    }

    private AuthState readState() {
        String json = prefs.getString(KEY_STATE, null);
        if (json == null) {
            return new AuthState();
        }
        try {
            return AuthState.jsonDeserialize(json);
        } catch (JSONException e) {
            // Unreadable JSON falls back to a signed-out state, and the bad string stays stored
            // until the next replace overwrites it.
            return new AuthState();
        }
    }

    private void writeState(AuthState state) {
        prefs.edit().putString(KEY_STATE, state.jsonSerializeString()).apply();
    }
}
