/*
 * Sends a request with no payload for _CW_8_11 "0010", _CW_MID 0x0C. It prints the first four
 * reply bytes as unsigned numbers joined by '|'.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

public class Frame_0010_0C extends BaseFrame {
    public Frame_0010_0C() {
        try {
            _CW = new ControlWord();
            _CW._CW_8_11 = "0010";
            _CW._CW_MID = 0x0C;

            _Data_Len = 0;
        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0001_0C(),Error！"), "Debug");
        }
    }

    public Frame_0010_0C(byte[] bytes) {
        super(bytes);
    }

    @Override
    public String GetReturnData() {
        String ret = "";

        // Each byte is masked with 0xFF, so {1, 0, 0xC8, 4} gives "1|0|200|4". A payload shorter
        // than four bytes throws ArrayIndexOutOfBoundsException.
        return Strings.builder(ret).append(this._Data[0] & (0xFF))
                .append("|").append(this._Data[1] & (0xFF))
                .append("|").append(this._Data[2] & (0xFF))
                .append("|").append(this._Data[3] & (0xFF)).toString();
    }
}
