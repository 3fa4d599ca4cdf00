/*
 * Configures the server side with MID 0x07. A "|"-separated text becomes a mode byte optionally
 * followed by tag-prefixed fields, and the first response byte maps to a "code|message" string.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_Byte;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * 07命令:设置服务器端
 */
public class Frame_0001_07 extends BaseFrame {

    private static final boolean DEBUG = false;

    public static HashMap DIC_RESPONSE_CODE = new HashMap() {{
        put(0x00, "0|Configuration is successful");
        put(0x01, "1|Server IP parameter error");
    }};

    public Frame_0001_07() {

    }

    public Frame_0001_07(String serverPro) {
        try {
            //生成控制字
            this._CW = new ControlWord();
            this._CW._CW_8_11 = "0001";
            this._CW._CW_MID = 0x07;

            //生成 N byte 数据域
            ByteBuffer buffer = ByteBuffer.allocate(256);
            // Tracks the number of bytes put into the buffer so `_Data` can be cut to that size.
            int index = 0;
            String[] params = serverPro.split("\\|");
            // A lone value such as "1" sends just the mode byte.
            if (params.length == 1) {
                buffer.put((byte) Integer.parseInt(params[0]));
                index++;
            } else if (params.length >= 2) {
                buffer.put((byte) Integer.parseInt(params[0]));
                index++;
                // Mode "1" expects "&"-joined "tag,value" pairs; "1|2,a.b.c.d&3,port" gives 1 + 5
                // + 3 = 9 bytes.
                if (params[0].equals("1")) {
                    String[] tlv03 = params[1].split("&");//TCP 服务器端及端口号
                    for (String tlv : tlv03) {
                        String[] tlvGroup = tlv.split(",");
                        // Tag 2 writes one byte per dotted part without checking there are four.
                        // Tags other than 2 or 3 are ignored, and a pair with no comma throws and
                        // is logged.
                        if (Byte.parseByte(tlvGroup[0]) == 2) {
                            buffer.put((byte) 2);
                            index++;
                            String[] iptext = tlvGroup[1].split("\\.");
                            for (String subip : iptext) {
                                buffer.put((byte) Integer.parseInt(subip));
                                index++;
                            }
                        } else if (Byte.parseByte(tlvGroup[0]) == 3) {
                            buffer.put((byte) 3);
                            buffer.put(Helper_Byte.short2Byte(Short.parseShort(tlvGroup[1])));
                            // Adds 3 on the assumption that `short2Byte` yields two bytes after
                            // the tag; ports above 32767 fail `Short.parseShort`.
                            index = index + 3;
                        }
                    }
                } else if (params[0].equals("0")) {
                    String[] tlv03 = params[1].split(",");
                    buffer.put((byte) 1);
                    // With another mode value and two or more parts, only the mode byte is sent.
                    buffer.put(Helper_Byte.short2Byte(Short.parseShort(tlv03[1])));
                    index = 4;
                }
            }
            this._Data = new byte[index];
            System.arraycopy(buffer.array(), 0, this._Data, 0, this._Data.length);
            this._Data_Len = this._Data.length;


        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0001_07(),Error！"), "Debug");
        }
    }

    public Frame_0001_07(byte[] frameData) {
        super(frameData);
    }

    @Override
    public String GetReturnData() {
        int code = this._Data[0];
        return (String) DIC_RESPONSE_CODE.get(code);
    }
}
