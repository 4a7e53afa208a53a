package com.privomex.xivley.model.token;

import java.io.Serializable;

/**
 * Reply of the session renewal (ApiClient.renewSession). The callers only test that a reply came
 * back, so no field of it is read.
 */
public class TokenModel implements Serializable {

    /**
     * There are no fields, so any reply body maps to an empty object; only its presence counts.
     */
    public TokenModel() {
    }
}
