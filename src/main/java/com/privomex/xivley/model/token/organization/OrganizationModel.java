package com.privomex.xivley.model.token.organization;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One organization of the signed-in account; the selected one is matched by its id.
 */
public class OrganizationModel implements Serializable {
    /**
     * Only the id is mapped; Gson ignores every other key of an organization.
     */
    @Expose
    @SerializedName(value = "id")
    private String id;

    public OrganizationModel() {
    }

    public String getId() {
        return id;
    }
}
