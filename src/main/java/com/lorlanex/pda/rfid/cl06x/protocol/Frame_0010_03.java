/*
 * Sends one byte, parsed from a decimal string, as the payload of _CW_8_11 "0010", _CW_MID 0x03.
 * It maps a reply's first byte to one of three "code|text" strings.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class Frame_0010_03 extends BaseFrame {
    public static HashMap DIC_RESPONSE_CODE = new HashMap(){
        {
            put(0, "0|Configuration is successful");
            put(1, "1|Spectrum parameter read-write device hardware is not supported");
            put(2, "2|Save failed");
        }
    };

    public Frame_0010_03() {
    }

    public Frame_0010_03(String param) {
        try {
            _CW = new ControlWord();
            _CW._CW_8_11 = "0010";
            _CW._CW_MID = 0x03;

            // Byte.parseByte rejects non-numbers and values outside -128 to 127 with
            // NumberFormatException. The catch logs it and _Data is left unset.
            byte value = Byte.parseByte(param);
            ByteBuffer byteBuffer = ByteBuffer.allocate(256);
            byteBuffer.put(value);

            // The 256-byte buffer only stages the value; the payload is exactly its first byte.
            this._Data = new byte[1];
            System.arraycopy(byteBuffer.array(), 0, this._Data, 0, this._Data.length);

            this._Data_Len = _Data.length;
        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0010_03(),Error！"), "Debug");
        }

    }
    public Frame_0010_03(byte[] bytes) {
        super(bytes);
    }

    @Override
    public String GetReturnData() {
        byte rspCode = this._Data[0];
        // Codes not in the map, such as 3, return null.
        return (String) DIC_RESPONSE_CODE.get((int) rspCode);
    }
}
