/*
 * Sends a request with no payload for _CW_8_11 "0010", _CW_MID 0x04 and returns the first reply
 * byte as an unsigned decimal string.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

public class Frame_0010_04 extends BaseFrame {
    public Frame_0010_04() {
        try {
            _CW = new ControlWord();
            _CW._CW_8_11 = "0010";
            _CW._CW_MID = 0x04;

            _Data_Len = 0;
        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0001_04(),Error！"), "Debug");
        }
    }

    public Frame_0010_04(byte[] bytes) {
        super(bytes);
    }

    @Override
    public String GetReturnData() {
        // The 0xFF mask makes byte 0xFF read as 255 rather than -1.
        return Strings.concat(new StringBuilder(), this._Data[0] & (0xFF), "");
    }
}
