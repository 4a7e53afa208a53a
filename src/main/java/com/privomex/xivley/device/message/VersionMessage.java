/*
 * Requests version data with command 0x05, version 0x0a and an empty payload; parse prints reply
 * byte 5, a CRLF, then big-endian shorts at 6 and 8 as major.minor, e.g. 01 00 02 00 07 gives 1
 * and Firmware:2.7.
 */
package com.privomex.xivley.device.message;

import com.privomex.xivley.device.Packet;
import com.privomex.xivley.packet.EmptyPacket;

public class VersionMessage implements Message
{
    private Packet packet;

    public VersionMessage() {
        this.packet = new Packet((byte)0x05, (byte)0x0a, new EmptyPacket());
    }

    @Override
    public byte[] toBytes() {
        return this.packet.toBytes();
    }

    @Override
    public String parse(byte[] bytes) {
        int v = (int)bytes[5];
        return v + "\r\n" + "Firmware:" + ((int)readShort(bytes, 6)) + "." + ((int)readShort(bytes, 8));
    }

    // reads a big-endian short starting at offset
    public static short readShort(byte[] bytes, int offset) {
        int high = bytes[offset] << 8;
        return (short)((bytes[offset + 1] & 0xff) | high);
    }
}
