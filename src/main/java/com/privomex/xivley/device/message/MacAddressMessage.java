/*
 * Requests the device's MAC address with command 0x05, version 0x03 and an empty payload; parse
 * formats reply bytes 5 to 10 as hex pairs, e.g. "1A 2B 3C 4D 5E 6F " with a trailing space.
 */
package com.privomex.xivley.device.message;

import com.privomex.xivley.device.Packet;
import com.privomex.xivley.packet.EmptyPacket;

public class MacAddressMessage implements Message
{
    private Packet packet;

    public MacAddressMessage() {
        this.packet = new Packet((byte)0x05, (byte)0x03, new EmptyPacket());
    }

    @Override
    public byte[] toBytes() {
        return this.packet.toBytes();
    }

    @Override
    public String parse(byte[] bytes) {
        final int start = 5;
        final int end = 5 + 6;
        String res = "";

        for(int i = start; i < end; i++)
            res += String.format("%02X ", bytes[i]);

        return res;
    }
}
