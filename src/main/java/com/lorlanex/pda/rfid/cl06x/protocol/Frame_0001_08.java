/*
 * Queries server and port settings with MID 0x08 and no data. It decodes a nine-byte response into
 * text like "mode|port|a.b.c.d|port".
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_Byte;

/**
 * 08命令:获取服务器端口信息
 */
public class Frame_0001_08 extends BaseFrame {

    public Frame_0001_08() {
        try {
            //生成控制字
            this._CW = new ControlWord();
            this._CW._CW_8_11 = "0001";
            this._CW._CW_MID = 0x08;

            //无数据域
            this._Data_Len = 0;
        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0001_08(),Error！"), "Debug");
        }
    }

    public Frame_0001_08(byte[] frameData) {
        super(frameData);
    }

    @Override
    public String GetReturnData() {
        String msg = "";
        // The mode byte is appended signed, unlike the address bytes below.
        msg = Strings.concat(Strings.builder(msg), this._Data[0], "|");

        byte[] port = new byte[2];
        // Bytes 1–2 form the first port and bytes 7–8 the second. Byte order is whatever
        // `Helper_Byte.byte2Short` uses, and at least 9 data bytes are required.
        System.arraycopy(this._Data, 1, port, 0, 2);

        msg = Strings.builder(msg).append(Helper_Byte.byte2Short(port)).append("|").toString();
        msg = Strings.concat(Strings.builder(msg), this._Data[3] & 0xff, ".");
        msg = Strings.concat(Strings.builder(msg), this._Data[4] & 0xff, ".");
        msg = Strings.concat(Strings.builder(msg), this._Data[5] & 0xff, ".");
        msg = Strings.concat(Strings.builder(msg), this._Data[6] & 0xff, "|");

        byte[] server_port = new byte[2];
        System.arraycopy(this._Data, 7, server_port, 0, 2);
        msg = Strings.builder(msg).append(Helper_Byte.byte2Short(server_port)).toString();
        return msg;

    }
}
