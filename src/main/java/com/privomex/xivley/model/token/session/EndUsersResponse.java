/*
 * Gson model for the end-users reply, which nests the list one level down. Callers walk
 * getEndUsers().getItems() to reach each EndUser record.
 */
package com.privomex.xivley.model.token.session;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.privomex.xivley.util.model.token.session.EndUser;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the end-users list: {"endUsers": {"results": [...]}}.
 */
public class EndUsersResponse implements Serializable {
    @Expose
    @SerializedName(value = "endUsers")
    private EndUsers endUsers;

    public EndUsersResponse() {
    }

    /**
     * Gson leaves this null when the reply has no "endUsers" key, so check it before calling
     * getItems.
     */
    public EndUsers getEndUsers() {
        return endUsers;
    }

    /**
     * The page of end-user records.
     */
    public static class EndUsers implements Serializable {
        @Expose
        @SerializedName(value = "results")
        private List<EndUser> items;

        /**
         * Null when the "results" key is absent.
         */
        public List<EndUser> getItems() {
            return items;
        }
    }
}
