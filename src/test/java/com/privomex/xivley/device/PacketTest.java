/*
 * Builds frames with the Wi-Fi setup message classes and parses hand-built replies. As the
 * assertions lay it out, a frame is the header 0x55, a 16-bit little-endian length, two single
 * bytes, the payload and one checksum byte. The length counts the two single bytes plus the
 * payload, and replies are read at fixed offsets after the same five-byte prefix.
 */
package com.privomex.xivley.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.privomex.xivley.device.message.MacAddressMessage;
import com.privomex.xivley.device.message.NetworkListMessage;
import com.privomex.xivley.device.message.ResultMessage;
import com.privomex.xivley.device.message.StatusMessage;
import com.privomex.xivley.device.message.VersionMessage;
import com.privomex.xivley.packet.CommandPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The raw-TCP frame format and the reply parsers of the Wi-Fi setup. */
@RunWith(RobolectricTestRunner.class)
public class PacketTest {

    @Test
    public void frameHasHeaderLittleEndianLengthCommandVersionPayloadAndChecksum() {
        byte[] frame = new ResultMessage(new CommandPacket(AuthType.Personal, WifiSecurity.WPA2,
                "pw", "ab", "c")).toBytes();
        // payload: type, security, "pw\0", "ab\0", "c\0"; the length adds command and version
        byte[] payload = {0, 3, 'p', 'w', 0, 'a', 'b', 0, 'c', 0};
        // The 10-byte payload plus header, two length bytes, two single bytes and checksum makes
        // 16 bytes, and the length field holds 10 + 2 = 12.
        assertEquals(6 + payload.length, frame.length);
        assertEquals((byte) 0x55, frame[0]);
        // Masking each byte with 0xff stops sign extension before the low byte and the high byte
        // shifted by 8 are joined.
        assertEquals(payload.length + 2, frame[1] & 0xff | (frame[2] & 0xff) << 8);
        assertEquals(1, frame[3]);
        assertEquals(1, frame[4]);
        byte[] body = new byte[payload.length];
        System.arraycopy(frame, 5, body, 0, payload.length);
        assertArrayEquals(payload, body);
    }

    @Test
    public void checksumIsTheByteSumOfAllButTheHeaderModulo256() {
        byte[] frame = new StatusMessage().toBytes();
        // The checksum covers everything after the header: 3 + 0 + 1 + 3 + 255 = 262, and 262 mod
        // 256 = 6.
        assertArrayEquals(new byte[] {0x55, 3, 0, 1, 3, (byte) 0xFF, 6}, frame);
        // 0xF0 + 0x20 = 0x110, which wraps to 0x10.
        assertEquals(0x10, new Checksum().add((byte) 0xF0).add((byte) 0x20).getValue() & 0xff);
    }

    @Test
    public void resultAndStatusRepliesReadByteSevenAndAnyNonZeroIsFail() {
        byte[] reply = {0x55, 4, 0, 1, 1, 0, 0, 0, 0};
        assertEquals("Success", new ResultMessage(new CommandPacket(AuthType.Personal,
                WifiSecurity.Open, "", "", "")).parse(reply));
        // Any non-zero status byte, here 5, gives Fail; the same reply array is then parsed by a
        // StatusMessage.
        reply[7] = 5;
        assertEquals("Fail", new StatusMessage().parse(reply));
    }

    @Test
    public void networkListReplyGivesNamePowerSecurityAndChannelPerNetwork() {
        // Byte 5 holds the network count, and 35-byte records start at offset 6: a zero-padded
        // 32-byte name, then a signal byte, a security byte and a channel byte. The second record
        // therefore starts at 6 + 35 = 41. Its security byte, left at 0, reads as Open, while 3
        // reads as WPA2.
        byte[] reply = new byte[6 + 2 * 35];
        reply[5] = 2;
        System.arraycopy("home".getBytes(), 0, reply, 6, 4);
        reply[6 + 32] = -40;
        reply[6 + 33] = 3;
        reply[6 + 34] = 6;
        System.arraycopy("cafe".getBytes(), 0, reply, 41, 4);
        reply[41 + 32] = -70;
        reply[41 + 34] = 11;
        assertEquals("home,-40,WPA2,6\r\ncafe,-70,Open,11\r\n", new NetworkListMessage().parse(reply));
    }

    @Test
    public void versionAndMacRepliesAreDecoded() {
        byte[] version = {0x55, 7, 0, 5, 10, 2, 0x01, 0x02, 0x00, 0x07};
        // Byte 5 is printed first, then bytes 6-7 and 8-9 as big-endian 16-bit numbers: 0x0102 =
        // 258 and 0x0007 = 7.
        assertEquals("2\r\nFirmware:258.7", new VersionMessage().parse(version));
        byte[] mac = {0x55, 8, 0, 5, 3, 0x0A, 0x1B, 0x2C, 0x3D, 0x4E, 0x5F};
        // The six bytes from offset 5 come back as uppercase two-digit hex, each followed by a
        // space, the last one included.
        assertEquals("0A 1B 2C 3D 4E 5F ", new MacAddressMessage().parse(mac));
    }
}
