/*
 * Wraps an untyped list under the key results. It starts empty, so getResults is non-null on a new
 * instance. With Object as the element type, Gson fills it with maps, lists, strings, numbers or
 * booleans.
 */
package com.privomex.xivley.app.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResultList implements Serializable {
    @Expose
    @SerializedName(value = "results")
    private List<Object> results = new ArrayList<>();

    public ResultList() {

    }

    public List<Object> getResults() {
        return results;
    }
}
