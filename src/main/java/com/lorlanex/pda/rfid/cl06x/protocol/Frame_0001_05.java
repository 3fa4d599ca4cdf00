/*
 * Queries the device network addresses with MID 0x05 and no data. It formats the twelve response
 * bytes back into the same three-quad "|"-separated text that the 0x04 command accepts.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

/**
 * 05命令:获取设备IP信息
 */
public class Frame_0001_05 extends BaseFrame {

    public Frame_0001_05() {
        try {
            //生成控制字
            this._CW = new ControlWord();
            this._CW._CW_8_11 = "0001";
            this._CW._CW_MID = 0x05;

            //无数据域
            this._Data_Len = 0;
        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0001_06(),Error！"), "Debug");
        }
    }

    public Frame_0001_05(byte[] frameData) {
        super(frameData);
    }

    @Override
    public String GetReturnData() {
        String retString = "";

        // Each unsigned byte is followed by "." and the trailing dot is cut off, so bytes 0–3
        // become one dotted quad. At least 12 data bytes are required.
        for (int i = 0; i < 4; i++) {
            retString = Strings.concat(Strings.builder(retString), this._Data[i] & 0xff, ".");
        }
        retString = retString.substring(0, retString.length() - 1);
        retString = retString + "|";
        for (int i = 4; i < 8; i++) {
            retString = Strings.concat(Strings.builder(retString), this._Data[i] & 0xff, ".");
        }
        retString = retString.substring(0, retString.length() - 1);
        retString = retString + "|";
        for (int i = 8; i < 12; i++) {
            retString = Strings.concat(Strings.builder(retString), this._Data[i] & 0xff, ".");
        }
        retString = retString.substring(0, retString.length() - 1);
        return retString;
    }
}
