/*
 * Sets the device network addresses with MID 0x04. Three dotted quads separated by "|" are encoded
 * as twelve data bytes, and the first response byte is mapped to a "code|message" string.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * 04命令:设置设备IP信息
 */
public class Frame_0001_04 extends BaseFrame {
    public static HashMap DIC_RESPONSE_CODE = new HashMap() {{
        put(0x00, "0|OK");
        put(0x01, "1|Device IP parameters other errors");
    }};

    public Frame_0001_04() {

    }

    public Frame_0001_04(String ipText) {
        try {
            //生成控制字
            this._CW = new ControlWord();
            this._CW._CW_8_11 = "0001";
            this._CW._CW_MID = 0x04;

            //生成 N byte 数据域
            ByteBuffer buffer = ByteBuffer.allocate(256);
            // Counts the bytes actually written so `_Data` is trimmed to them instead of the whole
            // 256-byte buffer.
            int length = 0;//ByteBuffer.allocate(256) 最大就是256字节，这里需要变长数组长度，所以额外设定

            String[] paramsGroup = ipText.split("\\|");
            // Text like "a.b.c.d|e.f.g.h|i.j.k.l" gives 12 bytes. Any other group count skips the
            // loop and sends an empty data field.
            if (paramsGroup.length == 3) {
                for (String ip : paramsGroup) {
                    String[] ipGroup = ip.split("\\.");
                    // A quad without exactly four parts aborts the build; the catch logs it and
                    // `_Data` stays null.
                    if (ipGroup.length != 4) throw new Exception("01");
                    for (String subip : ipGroup) {
                        // Each octet is decimal-parsed and truncated to a byte, so 256 wraps to 0.
                        buffer.put((byte) Integer.parseInt(subip));
                        length++;
                    }
                }
            }
            this._Data = new byte[length];
            System.arraycopy(buffer.array(), 0, this._Data, 0, this._Data.length);
            this._Data_Len = this._Data.length;
        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0001_04(),Error！"), "Debug");
        }
    }

    @Override
    public String GetReturnData() {
        int code = this._Data[0];
        return (String) DIC_RESPONSE_CODE.get(code);
    }
}
