/*
 * Builds a request with no payload for _CW_8_11 "0001", _CW_MID 0x16. It formats the first two
 * reply bytes as unsigned numbers joined by '|'.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

public class Frame_0001_16 extends BaseFrame {
    public Frame_0001_16() {
        try {
            _CW = new ControlWord();
            _CW._CW_8_11 = "0001";
            _CW._CW_MID = 0x16;

            _Data_Len = 0;
        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0001_16(),Error！"), "Debug");
        }
    }

    public Frame_0001_16(byte[] bytes) {
        super(bytes);
    }

    @Override
    public String GetReturnData() {
        String ret = "";

        // Masking with 0xFF turns a signed byte such as -56 into 200, so {0xC8, 3} gives "200|3".
        return Strings.builder(ret).append(this._Data[0] & (0xFF))
                .append("|")
                .append(this._Data[1] & (0xFF)).toString();
    }
}
