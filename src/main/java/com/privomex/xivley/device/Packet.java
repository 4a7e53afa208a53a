/*
 * Wraps a payload in the device frame: header 0x55, a 16-bit length sent low byte first, command,
 * version, the payload bytes and a final checksum, 6 bytes plus the payload in all. The checksum
 * is computed once in the constructor, so the payload must be complete before a Packet is built.
 */
package com.privomex.xivley.device;

import com.microsoft.appcenter.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

public class Packet
{
    private byte header;
    private short length;
    private byte command;
    private byte version;
    private com.privomex.xivley.packet.Packet payload;
    private byte checksum;

    public Packet(byte command, byte version, com.privomex.xivley.packet.Packet payload) {
        this.header = (byte)0x55;
        // Length is payload.length() plus two, e.g. 3 gives 5, sent as 0x05 0x00.
        this.length = (short)(payload.length() + 2);
        this.command = command;
        this.version = version;
        this.payload = payload;
        this.checksum = this.computeChecksum();
    }

    /**
     * Sums both length bytes, command, version and payload, leaving out the 0x55 header.
     */
    private byte computeChecksum() {
        return new Checksum()
                .add((byte)(this.length & 0xff))
                .add((byte)((this.length >> 8) & 0xff))
                .add(this.command)
                .add(this.version)
                .addAll(this.payload.toBytes())
                .getValue();
    }

    public byte[] toBytes() {
        byte[] bytes = new byte[6 + this.payload.toBytes().length];
        bytes[0] = this.header;
        bytes[1] = (byte)(this.length & 0xff);
        bytes[2] = (byte)((this.length >> 8) & 0xff);
        bytes[3] = this.command;
        bytes[4] = this.version;
        // Every serialization also reports the payload counts as an analytics event.
        Map<String, String> params = new HashMap<>();
        params.put("payloadCount", String.valueOf(payload.length()));
        params.put("payloadByteCount", String.valueOf(payload.toBytes().length));
        Analytics.trackEvent("DeviceParingDataSerialize", params);

        int index = 5;
        for(Byte b : this.payload.toBytes()) {
            bytes[index] = b;
            index++;
        }

        bytes[index] = this.checksum;

        return bytes;
    }
}
