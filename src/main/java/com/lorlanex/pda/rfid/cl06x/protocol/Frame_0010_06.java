/*
 * Sends a request with no payload for _CW_8_11 "0010", _CW_MID 0x06. It formats the reply as the
 * first byte, '|', then the bytes from index 3 onward joined by commas.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_Protocol;

public class Frame_0010_06 extends BaseFrame {
    public Frame_0010_06() {
        try {
            _CW = new ControlWord();
            _CW._CW_8_11 = "0010";
            _CW._CW_MID = 0x06;

            _Data_Len = 0;
        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0001_06(),Error！"), "Debug");
        }
    }

    public Frame_0010_06(byte[] bytes) {
        super(bytes);
    }

    @Override
    public String GetReturnData() {
        String ret = "";
        ret = Strings.concat(Strings.builder(ret), this._Data[0], "|");
        int iAmount = Helper_Protocol.U16BytesToInt(this._Data, 1);
        // Starting at 3 skips bytes 1 and 2, so {1, x, x, 5, 6, 7} gives "1|5,6,7" and a
        // three-byte payload gives "1|".
        for(int i = 3; i < this._Data.length; ++i){
            ret = Strings.concat(Strings.builder(ret), this._Data[i], ",");
        }
        if(ret.endsWith(",")) ret = ret.substring(0, ret.length() - 1);

        return ret;
    }
}
