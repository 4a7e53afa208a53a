/*
 * Keeps a running one-byte sum modulo 256 that add and addAll extend in place and return for
 * chaining; e.g. 0xF0 plus 0x20 leaves 0x10.
 */
package com.privomex.xivley.device;

public class Checksum
{
    private Byte value;
    public Checksum() {
        value = (byte)0;
    }

    public Checksum add(Byte val) {
        value = (byte)((value + val) & 0xFF);
        return this;
    }

    public Checksum addAll(Byte[] vals) {
        if(vals.length == 0)
            return this;

        for(Byte b : vals) {
            this.add(b);
        }

        return this;
    }

    public Byte getValue() {
        return value;
    }
}
