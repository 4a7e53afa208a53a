package com.privomex.xivley.device.message;

import com.privomex.xivley.device.Packet;
import com.privomex.xivley.device.WifiSecurity;
import com.privomex.xivley.packet.EmptyPacket;

import java.util.Arrays;

public class NetworkListMessage implements Message
{
    private Packet packet;

    public NetworkListMessage() {
        this.packet = new Packet((byte)0x01, (byte)0x0c, new EmptyPacket());
    }

    @Override
    public byte[] toBytes() {
        return this.packet.toBytes();
    }

    @Override
    public String parse(byte[] bytes) {
        final int start = 5;
        String res = "";
        byte num = bytes[start];

        for(int i = 0; i < num; i++) {
            byte[] arr = Arrays.copyOfRange(bytes, 6 + (i * 35), 6 + ((i + 1) * 35));
            byte[] nameBytes = Arrays.copyOfRange(arr, 0, 31);
            String name = new String(nameBytes).replaceAll("\u0000", "");
            int power = (int)arr[32];
            WifiSecurity security = WifiSecurity.Equals(arr[33]);
            int channel = (int)arr[34];
            res += (name + "," + power + "," + security + "," + channel + "\r\n");
        }

        return res;
    }
}
