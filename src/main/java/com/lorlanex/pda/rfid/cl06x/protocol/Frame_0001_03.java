/*
 * Queries the baud rate with MID 0x03 and no data. It reports the first response byte as an
 * unsigned decimal string.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

/**
 * 03命令:获取波特率
 */
public class Frame_0001_03 extends BaseFrame {

    public Frame_0001_03() {
        try {
            //生成控制字
            this._CW = new ControlWord();
            this._CW._CW_8_11 = "0001";
            this._CW._CW_MID = 0x03;

            //无数据域
            this._Data_Len = 0;
        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0001_03(),Error！"), "Debug");
        }
    }

    public Frame_0001_03(byte[] frameData) {
        super(frameData);
    }

    @Override
    public String GetReturnData() {
        String ret = "";
        // Masking keeps the value 0–255, so 0xC8 gives "200" rather than "-56".
        int baudRate = this._Data[0] & 0xff;
        return Strings.builder(ret).append(baudRate).toString();
    }
}
