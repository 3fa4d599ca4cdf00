/*
 * Sets the device clock with MID 0x10. A decimal seconds timestamp is encoded as 8 data bytes, and
 * the first response byte maps to a "code|message" string.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_Byte;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * 10命令:设置时间
 */
public class Frame_0001_10 extends BaseFrame {
    private static final boolean DEBUG = false;

    public static HashMap DIC_RESPONSE_CODE = new HashMap() {{
        put(0x00, "0|Configuration is successful");
        put(0x01, "1|Setting the RTC failed");
    }};

    public Frame_0001_10() {

    }

    /**
     * 自定义时间戳，单位为秒，可带小数部分
     *
     * @param timestamp
     */
    public Frame_0001_10(String timestamp) {
        try {

            this._CW = new ControlWord();
            this._CW._CW_8_11 = "0001";
            this._CW._CW_MID = 0x10;

            //生成 8byte 数据域
            //分别使用U32，表示长短整型秒与uS
            ByteBuffer buffer = ByteBuffer.allocate(256);
            // "1.25" gives seconds = 1 and uSeconds = 250000. The fraction is truncated, not
            // rounded, and a negative timestamp gives a negative remainder.
            Double dbltimespan = Double.parseDouble(timestamp);
            long seconds = dbltimespan.longValue();
            long uSeconds = Double.valueOf(dbltimespan * 1000000).longValue() % 1000000;//uS转换为：1/1000000 (10的负6次方) S

            // Each value is written as four bytes via `Helper_Byte.int2Byte`, seconds then
            // microseconds. Seconds beyond the int range wrap on the cast.
            buffer.put(Helper_Byte.int2Byte((int) seconds));
            buffer.put(Helper_Byte.int2Byte((int) uSeconds));

            this._Data = new byte[8];
            System.arraycopy(buffer.array(), 0, this._Data, 0, this._Data.length);
            this._Data_Len = this._Data.length;
        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0001_10(),Error！"), "Debug");
        }
    }

    public Frame_0001_10(byte[] frameData) {
        super(frameData);
    }

    @Override
    public String GetReturnData() {
        // The response byte is sign-extended before the int-keyed lookup; codes other than 0 and 1
        // return null.
        int code = this._Data[0];
        return (String) DIC_RESPONSE_CODE.get(code);
    }
}
