/*
 * Sets the baud rate with MID 0x02 and a one-byte data field taken from the leading number of the
 * text argument. It maps the first response byte to a "code|message" string.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * 02命令:设置波特率
 */
public class Frame_0001_02 extends BaseFrame {

    /**
     * Keys are boxed Integers; `GetReturnData` looks up with an int.
     */
    public static HashMap DIC_RESPONSE_CODE = new HashMap() {{
        put(0x00, "0|Configuration is successful");
        put(0x01, "1|Failure, does not support the baud rate");
    }};

    public Frame_0001_02() {

    }

    /**
     * 使用于配置装封成帧
     *
     * @param baudtext 波特率参数，取 "|" 之前的数值
     */
    public Frame_0001_02(String baudtext) {
        try {
            //生成控制字
            this._CW = new ControlWord();
            this._CW._CW_8_11 = "0001";
            this._CW._CW_MID = 0x02;

            //生成 1byte 数据域
            ByteBuffer buffer = ByteBuffer.allocate(256);
            // "5|anything" sends the single byte 0x05; a non-numeric prefix is logged, leaving
            // `_Data` null and length 0.
            byte baud = (byte) Integer.parseInt(baudtext.split("\\|")[0]);
            buffer.put(baud);
            this._Data = new byte[1];
            System.arraycopy(buffer.array(), 0, this._Data, 0, this._Data.length);
            this._Data_Len = this._Data.length;

        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0001_02(),Error！"), "Debug");
        }
    }

    public Frame_0001_02(byte[] frameData) {
        super(frameData);
    }

    @Override
    public String GetReturnData() {
        // The byte is sign-extended, so codes above 0x7F and any code not in the map return null.
        int code = this._Data[0];
        return (String) DIC_RESPONSE_CODE.get(code);
    }
}
