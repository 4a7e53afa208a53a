/*
 * Builds a command packet from the auth type code and the Wi-Fi security code, followed by
 * payload, label and tag, each string ending in a zero byte.
 */
package com.privomex.xivley.packet;

import com.privomex.xivley.device.AuthType;
import com.privomex.xivley.device.WifiSecurity;

import java.util.ArrayList;
import java.util.List;

/**
 * 'Command' Packet
 *
 */
public class CommandPacket implements Packet {

  private AuthType type;
  private WifiSecurity source;
  private String payload;
  private String label;
  private String tag;

  public CommandPacket(AuthType type, WifiSecurity source, String payload, String label,
      String tag) {
    this.type = type;
    this.source = source;
    this.payload = payload;
    this.label = label;
    this.tag = tag;
  }

  @Override
  public short length() {
    // The length is two code bytes plus three terminators plus the three string lengths. For
    // payload "ab", label "x" and tag "", that gives 2+2+1+1+1+0+1 = 8. This counts chars, while
    // toBytes encodes with the platform charset, so the two agree only when each char encodes to
    // one byte.
    return (short) (payload.length() + 2 + 1 + label.length() + 1 + tag.length() + 1);
  }

  @Override
  public Byte[] toBytes() {

    List<Byte> bytes = new ArrayList<>();

    bytes.add(type.getCode());
    bytes.add(source.getCode());

    for (byte b : payload.getBytes()) {
      bytes.add(b);
    }

    bytes.add((byte) 0);

    for (byte b : label.getBytes()) {
      bytes.add(b);
    }

    bytes.add((byte) 0);

    for (byte b : tag.getBytes()) {
      bytes.add(b);
    }

    bytes.add((byte) 0);

    return bytes.toArray(new Byte[bytes.size()]);
  }
}
