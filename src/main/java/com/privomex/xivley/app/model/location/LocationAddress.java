/*
 * Gson model of a postal address. Its text parts have getters and setters. locationType can only
 * be read, so it comes from deserialization or stays 0.
 */
package com.privomex.xivley.app.model.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocationAddress implements Serializable {
    @Expose
    @SerializedName(value = "postalcode")
    private String postalCode;

    @Expose
    @SerializedName(value = "city")
    private String city;

    @Expose
    @SerializedName(value = "state")
    private String state;

    @Expose
    @SerializedName(value = "countrycode")
    private String countryCode;

    @Expose
    @SerializedName(value = "address1")
    private String address1;

    /**
     * Uses the same key, locationtype, as Location, but inside the address object. The two values
     * are separate fields and nothing here keeps them in step.
     */
    @Expose
    @SerializedName(value = "locationtype")
    private int locationType;

    /**
     * Lets callers build an empty address and fill it through setters; every string starts null
     * and locationType starts at 0.
     */
    public LocationAddress() {
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }


    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public int getLocationType() {
        return locationType;
    }

}
