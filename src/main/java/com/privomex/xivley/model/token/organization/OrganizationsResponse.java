/*
 * Gson model for the organizations reply, which nests the list one level down. Callers walk
 * getOrganizations().getItems() to reach each OrganizationModel.
 */
package com.privomex.xivley.model.token.organization;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the organizations list: {"organizations": {"results": [...]}}.
 */
public class OrganizationsResponse implements Serializable {
    @Expose
    @SerializedName(value = "organizations")
    private Organizations organizations;

    public OrganizationsResponse() {
    }

    /**
     * Gson leaves this null when the reply has no "organizations" key, so check it before calling
     * getItems.
     */
    public Organizations getOrganizations() {
        return organizations;
    }

    /**
     * The page of organizations.
     */
    public static class Organizations implements Serializable {
        @Expose
        @SerializedName(value = "results")
        private List<OrganizationModel> items;

        /**
         * Null when the "results" key is absent.
         */
        public List<OrganizationModel> getItems() {
            return items;
        }
    }
}
