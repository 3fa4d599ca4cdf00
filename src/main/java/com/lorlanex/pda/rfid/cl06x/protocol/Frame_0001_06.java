/*
 * Queries the device MAC with MID 0x06 and no data. It formats each returned byte as hex joined by
 * "-".
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_String;

/**
 * 06命令:获取设备MAC信息
 */
public class Frame_0001_06 extends BaseFrame {

    public Frame_0001_06() {
        try {
            //生成控制字
            this._CW = new ControlWord();
            this._CW._CW_8_11 = "0001";
            this._CW._CW_MID = 0x06;

            //无数据域
            this._Data_Len = 0;
        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0001_06(),Error！"), "Debug");
        }
    }

    public Frame_0001_06(byte[] frameData) {
        super(frameData);
    }

    @Override
    public String GetReturnData() {
        String retString = "";

        // Loops over `_Data_Len` rather than `_Data.length`, relying on the parser having sized
        // `_Data` from that field.
        for (int i = 0; i < this._Data_Len; i++) {
            retString = Strings.builder(retString).append(Helper_String.PrintHexString(this._Data[i])).append("-").toString();
        }
        // Removes the trailing "-"; with zero-length data this trim throws
        // StringIndexOutOfBoundsException.
        retString = retString.substring(0, retString.length() - 1);
        return retString;
    }
}
