/*
 * Builds a command frame with nibble 0001, MID 0x0F and no data. It reports the response with the
 * base hex formatting.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

public class Frame_0001_0F extends BaseFrame {
    public Frame_0001_0F() {
        try {
            //生成控制字
            this._CW = new ControlWord();
            this._CW._CW_8_11 = "0001";
            this._CW._CW_MID = 0x0F;
            //无数据域
            this._Data_Len = 0;
        } catch (RuntimeException ex) {
            throw new RuntimeException(Strings.builder("Frame_0001_0F(),Error!").append(ex.getMessage()).toString());
        }
    }

    @Override
    public String GetReturnData() {
        return super.GetReturnData();
    }
}
