package com.privomex.xivley.ui.features.personalization;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Body of the survey bulk submission: the same link, link type and group that the survey was
 * fetched with (ApiClient.getSurvey), and one entry per survey item. The caller fills the entry
 * list through getCredentials().
 */
public class PersonalizationRequest implements Serializable {
    @Expose
    @SerializedName(value = "link")
    private String link;

    @Expose
    @SerializedName(value = "linktype")
    private int linkType;

    @Expose
    @SerializedName(value = "group")
    private String group;

    /**
     * Starts empty and is never null, so a request with no entries sends an empty list.
     */
    @Expose
    @SerializedName(value = "credentials")
    private List<Credentials> credentials = new ArrayList<>();

    public PersonalizationRequest(String link, int linkType, String group) {
        this.link = link;
        this.linkType = linkType;
        this.group = group;
    }

    /**
     * Returns the live list, not a copy; entries added here go into the sent body.
     */
    public List<Credentials> getCredentials() {
        return credentials;
    }
}
