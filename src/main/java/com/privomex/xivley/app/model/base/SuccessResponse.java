/*
 * Gson model of a result flag read from the capitalized "Success" key; it reads false when the key
 * is absent.
 */
package com.privomex.xivley.app.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuccessResponse implements Serializable
{
    @Expose
    @SerializedName("Success")
    private boolean success;

    public boolean isSuccess()
    {
        return success;
    }
}
