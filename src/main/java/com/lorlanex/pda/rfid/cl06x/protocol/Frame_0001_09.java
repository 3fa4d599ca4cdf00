/*
 * Sets port modes with MID 0x09 from "&"-separated "port,value" pairs, two bytes per pair. It maps
 * the first response byte to a "code|message" string.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * 09命令:设置端口模式信息
 */
public class Frame_0001_09 extends BaseFrame {

    public static HashMap DIC_RESPONSE_CODE = new HashMap() {{
        put(0x00, "0|Configuration is successful");
        put(0x01, "1|Port device hardware does not support parameters, speaking, reading and writing");
    }};

    public Frame_0001_09() {

    }

    public Frame_0001_09(String ioConfig) {
        try {
            //生成控制字
            this._CW = new ControlWord();
            this._CW._CW_8_11 = "0001";
            this._CW._CW_MID = 0x09;

            //生成 N byte 数据域
            ByteBuffer buffer = ByteBuffer.allocate(256);
            int index = 0;

            // "1,0&2,1" yields data 01 00 02 01; a pair without exactly two parts is skipped.
            String[] ioList = ioConfig.split("&");
            for (String io : ioList) {
                String[] ioConf = io.split(",");
                if (ioConf.length == 2) {
                    // `Byte.parseByte` accepts only -128..127, so a value like 200 aborts the
                    // build and `_Data` stays null.
                    buffer.put(Byte.parseByte(ioConf[0]));
                    buffer.put(Byte.parseByte(ioConf[1]));
                    index = index + 2;
                }
            }
            this._Data = new byte[index];
            System.arraycopy(buffer.array(), 0, this._Data, 0, this._Data.length);
            this._Data_Len = this._Data.length;


        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0010_14(),Error！"), "Debug");
        }
    }

    @Override
    public String GetReturnData() {
        int code = this._Data[0];
        return (String) DIC_RESPONSE_CODE.get(code);

    }
}
