/*
 * Sends a CommandPacket payload under command 0x01, version 0x01; parse reads reply byte 7 through
 * ResultCode, so 0 gives "Success" and any other value "Fail".
 */
package com.privomex.xivley.device.message;

import com.privomex.xivley.device.Packet;
import com.privomex.xivley.device.ResultCode;
import com.privomex.xivley.packet.CommandPacket;

public class ResultMessage implements Message
{
    private Packet packet;

    public ResultMessage(CommandPacket packet) {
        this.packet = new Packet((byte)0x01, (byte)0x01, packet);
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
