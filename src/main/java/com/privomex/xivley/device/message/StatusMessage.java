/*
 * Requests device status with command 0x01, version 0x03 and a DefaultPacket payload; parse maps
 * reply byte 7 through ResultCode, giving "Success" only for 0.
 */
package com.privomex.xivley.device.message;

import com.privomex.xivley.device.Packet;
import com.privomex.xivley.device.ResultCode;
import com.privomex.xivley.packet.DefaultPacket;

public class StatusMessage implements Message
{
    private Packet packet;

    public StatusMessage() {
        this.packet = new Packet((byte)0x01, (byte)0x03, new DefaultPacket());
    }

    @Override
    public byte[] toBytes() {
        return this.packet.toBytes();
    }

    @Override
    public String parse(byte[] bytes) {
        ResultCode code = ResultCode.Equals(bytes[7]);
        return code.toString();
    }
}
