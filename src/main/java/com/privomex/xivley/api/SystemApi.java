package com.privomex.xivley.api;

import c.b.i;
import c.b.o;

import com.privomex.xivley.model.device.DeviceEntry;
import com.privomex.xivley.model.device.DeviceResponse;
import com.privomex.xivley.model.device.DeviceTag;
import com.privomex.xivley.model.device.NetworkList;
import com.privomex.xivley.model.device.WifiConfig;

/**
 * Endpoints with relative paths under the "sys" and "uart" prefixes. These resolve against
 * whatever base URL the Retrofit instance for this interface was built with.
 */
public interface SystemApi {
    @c.b.f(a = "sys/scan")
    c.b_2<NetworkList> scanSystem();

    @c.b.f(a = "sys")
    c.b_2<DeviceEntry> getSystemInfo();

    /**
     * Raw JSON payload sent to "uart/ioctl". Its shape is defined by the caller.
     */
    @o(a = "uart/ioctl")
    c.b_2<DeviceResponse> sendIoctl(@c.b.a_2 com.google.a.o payload);

    @o(a = "sys/network")
    c.b_2<DeviceTag> postNetworkSettings(@i(a = "Content-Type") String type, @c.b.a_2 WifiConfig wifiConfig);
}
