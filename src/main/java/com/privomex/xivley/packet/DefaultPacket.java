package com.privomex.xivley.packet;

/**
 * Default packet, a single 0xFF byte
 *
 */
public class DefaultPacket implements Packet {

  /**
   * The single byte is 0xFF, matching the length of 1.
   */
  @Override
  public Byte[] toBytes() {
    return new Byte[] {(byte) 0xFF};
  }

  @Override
  public short length() {
    return (short) 1;
  }
}
