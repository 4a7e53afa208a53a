/*
 * Maps a device result byte to Success (0) or Fail (1) and back; Equals reads every code other
 * than 0, such as 7, as Fail.
 */
package com.privomex.xivley.device;

public enum ResultCode
{
    Success((byte)0), Fail((byte)1);

    private byte code;

    private ResultCode(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    public  static ResultCode Equals(byte code) {
        switch(code) {
            case (byte)0:
                return ResultCode.Success;
            case (byte)1:
                return ResultCode.Fail;
            default:
                return ResultCode.Fail;
        }
    }
}
