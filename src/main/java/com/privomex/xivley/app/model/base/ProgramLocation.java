/*
 * Gson model pairing a location id with a program-availability flag; two locations count as the
 * same by id alone.
 */
package com.privomex.xivley.app.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ProgramLocation implements Serializable
{
    @Expose
    @SerializedName("locationid")
    private String locationId;

    @Expose
    @SerializedName("isprogramavailable")
    private boolean programAvailable;

    public ProgramLocation(String locationId)
    {
        this.locationId = locationId;
    }

    public String getLocationId()
    {
        return locationId;
    }

    public boolean isProgramAvailable()
    {
        return programAvailable;
    }

    /**
     * Equality ignores programAvailable, so a HashSet keeps one entry per id; a null id on this
     * object throws NullPointerException here.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof ProgramLocation)) return false;

        ProgramLocation location = (ProgramLocation) o;

        return getLocationId().equals(location.getLocationId());
    }

    /**
     * Matches equals by hashing only the id; for id "a", Objects.hash gives 31 + 97 = 128.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getLocationId());
    }
}
