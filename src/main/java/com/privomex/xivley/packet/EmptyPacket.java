/*
 * A packet with no content: length 0, matching an empty byte array.
 */
package com.privomex.xivley.packet;

/**
 * Empty Packet (0 length,No data)
 *
 */
public class EmptyPacket implements Packet {

	@Override
	public short length() {
		return 0;
	}

	@Override
	public Byte[] toBytes() {

		return new Byte[0];
	}
}
