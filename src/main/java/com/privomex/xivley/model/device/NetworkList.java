/*
 * Gson model of networks where each entry is itself a list of strings; the empty starting list
 * remains when "networks" is absent.
 */
package com.privomex.xivley.model.device;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NetworkList
{
    @Expose
    @SerializedName("networks")
    private List<List<String>> networks = new ArrayList<>();

    public NetworkList() {}

    public List<List<String>> getNetworks()
    {
        return networks;
    }
}
