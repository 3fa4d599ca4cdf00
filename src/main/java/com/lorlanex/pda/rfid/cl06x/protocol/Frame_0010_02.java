/*
 * Sends a request with no payload for _CW_8_11 "0010", _CW_MID 0x02 and prints the reply bytes as
 * pairs, "a,b&c,d".
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

public class Frame_0010_02 extends BaseFrame {
    public Frame_0010_02() {
        try {
            _CW = new ControlWord();
            _CW._CW_8_11 = "0010";
            _CW._CW_MID = 0x02;

            _Data_Len = 0;
        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0001_02(),Error！"), "Debug");
        }
    }

    public Frame_0010_02(byte[] bytes) {
        super(bytes);
    }

    @Override
    public String GetReturnData() {
        String ret = "";

        // The loop steps two bytes at a time, so _Data must hold whole pairs. Values print signed,
        // so {1, 30, 2, 25} becomes "1,30&2,25", and an empty payload gives "".
        for(int i = 0; i < this._Data.length; i+=2){
            ret = Strings.concat(Strings.builder(ret).append(this._Data[i]).append(","), this._Data[i+1], "&");
        }
        if(ret.endsWith("&")) ret = ret.substring(0, ret.length() - 1);

        return ret;
    }
}
