/*
 * Declares Retrofit calls to fixed relative paths under sys and uart, resolved against the base
 * URL of the Retrofit instance that builds it: a network scan, a system info read, a JSON ioctl
 * command and a Wi-Fi configuration post.
 */
package com.privomex.xivley.api;

import retrofit2.http.Header;
import retrofit2.http.POST;

import com.privomex.xivley.model.device.DeviceEntry;
import com.privomex.xivley.model.device.DeviceResponse;
import com.privomex.xivley.model.device.DeviceTag;
import com.privomex.xivley.model.device.NetworkList;
import com.privomex.xivley.model.device.WifiConfig;

public interface SystemApi {
    @retrofit2.http.GET(value = "sys/scan")
    retrofit2.Call<NetworkList> scanSystem();

    @retrofit2.http.GET(value = "sys")
    retrofit2.Call<DeviceEntry> getSystemInfo();

    /**
     * The ioctl payload is a free-form JsonObject, so its fields are not checked here.
     */
    @POST(value = "uart/ioctl")
    retrofit2.Call<DeviceResponse> sendIoctl(@retrofit2.http.Body com.google.gson.JsonObject payload);

    @POST(value = "sys/network")
    retrofit2.Call<DeviceTag> postNetworkSettings(@Header(value = "Content-Type") String type, @retrofit2.http.Body WifiConfig wifiConfig);
}
