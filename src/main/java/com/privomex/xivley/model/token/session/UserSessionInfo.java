package com.privomex.xivley.model.token.session;

import java.io.Serializable;

/**
 * Element of the list kept in prefs under "EndResponseModel" (PrefsManager.getEndResponses). The
 * list is only held by its readers; no field of an element is read.
 */
public class UserSessionInfo implements Serializable {

    /**
     * There are no fields, so every stored element reads back as an empty object.
     */
    public UserSessionInfo() {
    }
}
