/*
 * toBytes frames a device request; parse turns its reply into text.
 */
package com.privomex.xivley.device.message;

public interface Message
{
    byte[] toBytes();
    String parse(byte[] bytes);
}
