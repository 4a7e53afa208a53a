package com.privomex.xivley.packet;

/**
 *
 * Packet.
 *
 */
public interface Packet {

  /**
   * Packet length.
   */
  short length();

  /**
   * Packet binary representation.
   */
  Byte[] toBytes();
}
