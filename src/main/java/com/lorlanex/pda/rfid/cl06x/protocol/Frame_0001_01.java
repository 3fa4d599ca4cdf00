/*
 * Requests the application version with control-word nibble 0001 and MID 0x01 and no data. It
 * renders the four returned bytes as a dotted version string.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

/**
 * 01命令:获取应用程序版本
 */
public class Frame_0001_01 extends BaseFrame {

    public Frame_0001_01() {
        try {
            //生成控制字
            this._CW = new ControlWord();
            this._CW._CW_8_11 = "0001";
            this._CW._CW_MID = 0x01;

            //无数据域
            this._Data_Len = 0;
        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0001_01(),Error！"), "Debug");
        }
    }

    @Override
    public String GetReturnData() {
        String version = "" + "V";
        if (this._Data[0] != 0) {
            version = Strings.builder(version).append(this._Data[0] & 0xFF)
                    .append(".").append(this._Data[1] & 0xFF)
                    .append(".").append(this._Data[2] & 0xFF)
                    .append(".").append(this._Data[3] & 0xFF).toString();
        } else if (this._Data[1] != 0) {
            version = Strings.builder(version).append(this._Data[1] & 0xFF)
                    .append(".").append(this._Data[2] & 0xFF)
                    .append(".").append(this._Data[3] & 0xFF).toString();
        } else {
            version = Strings.builder(version).append(this._Data[2] & 0xFF)
                    .append(".").append(this._Data[3] & 0xFF).toString();
        }
        return version;
    }
}
