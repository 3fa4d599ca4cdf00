/*
 * Holds the two-byte protocol control word as bit-string fields and converts it to and from bytes.
 * Byte 0 packs bits 15, 14, 13, 12 and the 8–11 nibble from most to least significant, and byte 1
 * is the MID. Bit 13 is what `BaseFrame` uses to decide whether a Serial_Mac byte follows.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import android.util.Log;

import com.util.Helper.Helper_String;

public class ControlWord {

    //ControlWord 2 字节,16个Bits
    public byte _CW_MID = (byte) 0xFF;
    public String _CW_8_11 = "0000";
    public String _CW_12 = "0";
    /*
     *Bit13=1 表示需要指定 MAC 地址，此时 1byte 的 Serial_Mac 必须出现；
     *Bit13 = 0 时 Serial_Mac 不出现
    */
    public String _CW_13 = "0";
    public String _CW_14 = "0";
    public String _CW_15 = "0";


    public ControlWord() {

    }

    public ControlWord(byte mid, String cw_8_11, String cw_12, String cw_13) {
        this._CW_MID = mid;
        this._CW_8_11 = cw_8_11;
        this._CW_12 = cw_12;
        this._CW_13 = cw_13;
    }

    /**
     * Expects at least two bytes: index 0 is the bit byte and index 1 the MID. A parse failure is
     * only logged and leaves the defaults.
     */
    public ControlWord(byte[] cw_16) {
        try {
            this._CW_MID = cw_16[1];
            String cwBits = byte2bits(cw_16[0]);
            cwBits = Helper_String.PadRight(cwBits, 8, '0');
            this._CW_8_11 = cwBits.substring(4, 8);
            this._CW_12 = cwBits.substring(3, 4);
            this._CW_13 = cwBits.substring(2, 3);
            this._CW_14 = cwBits.substring(1, 2);
            this._CW_15 = cwBits.substring(0, 1);
        } catch (Exception ex) {
            Log.d("Debug", "Protocol control word, parsing exceptions!");
        }

    }


    /**
     * OR-ing 256 forces a leading 1 so leading zeros survive; the last eight characters are the
     * byte. This also holds for negative bytes, whose sign-extended string is longer.
     */
    private String byte2bits(byte b) {
        String bs = Integer.toBinaryString(b | 256);
        return bs.substring(bs.length() - 8);
    }

    /**
     * 二进制转为byte
     *
     * @param sByte byte字符串
     * @return
     */
    public static byte bit2byte(String sByte) {
        int len;
        byte b = 0;

        len = sByte.length();
        for (int i = len - 1, j = 0; i >= 0; i--, j++) {

            // The compound assignment narrows the double sum back to byte, so "10000000" becomes
            // -128 rather than failing.
            b += (Byte.parseByte(sByte.charAt(i) + "") * (Math.pow(2, j)));

        }
        return b;
    }

    public byte[] GetBytes() {
        byte[] cwBytes = new byte[2];
        try {


            // Default fields with nibble "0001" give "00000001", so byte 0 is 0x01; setting bit 13
            // to "1" gives 0x21.
            byte cw1 = bit2byte(this._CW_15 + this._CW_14 + this._CW_13 + this._CW_12 + this._CW_8_11);
            byte cw2 = this._CW_MID;

            cwBytes[1] = cw2;
            cwBytes[0] = cw1;

        } catch (Exception ex) {
            Log.d("Debug", "Protocol control word, parsing exceptions!");
        }
        return cwBytes;
    }
}
