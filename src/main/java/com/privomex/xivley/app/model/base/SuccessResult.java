/*
 * Same shape as SuccessResponse: one boolean from the "Success" key, false when missing, with an
 * explicit no-argument constructor.
 */
package com.privomex.xivley.app.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuccessResult implements Serializable
{
    @Expose
    @SerializedName("Success")
    private boolean success;

    public SuccessResult() {}

    public boolean isSuccess()
    {
        return success;
    }
}
