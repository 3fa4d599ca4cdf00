/*
 * Builds a request with _CW_8_11 "0001", _CW_MID 0x11 and an empty payload. It also turns a
 * reply's first eight payload bytes into one number string with three decimals.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_Byte;

public class Frame_0001_11 extends BaseFrame {
    public Frame_0001_11() {
        try {
            _CW = new ControlWord();
            _CW._CW_8_11 = "0001";
            _CW._CW_MID = 0x11;

            _Data_Len = 0;
        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0001_11(),Error！"), "Debug");
        }
    }

    public Frame_0001_11(byte[] bytes) {
        super(bytes);
    }

    @Override
    public String GetReturnData() {
        String ret = "";
        byte[] bytes = new byte[4];
        System.arraycopy(_Data, 0, bytes, 0, bytes.length);
        int iLoFreq = Helper_Byte.byte2Int(bytes);

        System.arraycopy(_Data, 4, bytes, 0, bytes.length);
        int iAllotWidth = Helper_Byte.byte2Int(bytes);

        // The second int is divided by a million and added to the first, so 920 and 125000 give
        // 920.125. The result is printed as "920.125", and String.format uses the default locale
        // for the decimal mark.
        Double dVal = iLoFreq + iAllotWidth / 1000000.0;

        return Strings.builder(ret).append(String.format("%.3f", dVal)).toString();
    }
}
