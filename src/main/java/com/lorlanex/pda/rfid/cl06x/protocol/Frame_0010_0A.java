/*
 * Sends a request with no payload for _CW_8_11 "0010", _CW_MID 0x0A. It formats the reply as a
 * two-byte number, '|', and the third byte.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_Byte;

public class Frame_0010_0A extends BaseFrame {
    public Frame_0010_0A() {
        try {
            _CW = new ControlWord();
            _CW._CW_8_11 = "0010";
            _CW._CW_MID = 0x0A;

            _Data_Len = 0;
        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0010_0A(),Error！"), "Debug");
        }
    }

    public Frame_0010_0A(byte[] bytes) {
        super(bytes);
    }

    @Override
    public String GetReturnData() {
        String ret = "";

        byte[] bytes = new byte[2];
        System.arraycopy(this._Data, 0, bytes, 0, 2);
        // The byte2Short result widens to int, so a set high bit can give a negative flag. The
        // third byte prints signed; flag 1 and byte 4 give "1|4".
        int flag = Helper_Byte.byte2Short(bytes);
        ret += Strings.builder(flag + "|").append(this._Data[2]).toString();

        return ret;
    }
}
