/*
 * Builds command 0x80 of group 0010 with a two-byte payload and reads its reply either as a data
 * block or as a one-byte status code.
 */
package com.lorlanex.pda.rfid.cl06x.protocol.hf.iso14443a;

import app.util.Strings;

import com.lorlanex.pda.rfid.cl06x.protocol.BaseFrame;
import com.lorlanex.pda.rfid.cl06x.protocol.ControlWord;
import com.util.Helper.Helper_String;

import java.nio.ByteBuffer;
import java.util.HashMap;

//WT         0x0010,0x80
//<PayLoad>  2 Bytes
public class Frame_0010_80 extends BaseFrame {
    public static HashMap DIC_RESPONSE_CODE = new HashMap() {{
        put(0x00, "0|Configuration is successful");
        put(0x01, "1|Read the model error");
        put(0x02, "2|Request model error");
        put(0x03, "3|Has been configured to continuously read");
        put(0x04, "4|Other errors");
    }};

    public Frame_0010_80() {}

    public Frame_0010_80(String onBoard, String communication) {
        try {
            _CW = new ControlWord();
            _CW._CW_8_11 = "0010";
            // -128 has the same low eight bits as 0x80 from the header.
            _CW._CW_MID = -128;
            ByteBuffer buffer = ByteBuffer.allocate(256);
            buffer.put(Byte.parseByte(onBoard));
            buffer.put(Helper_String.hexStringToBytes(communication));
            // Only two bytes are copied: onBoard and the first byte of the converted communication
            // string; any further bytes are dropped.
            _Data = new byte[2];
            System.arraycopy(buffer.array(), 0, _Data, 0, _Data.length);
            _Data_Len = _Data.length;

        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0010_80(),Error\uff01"), "Debug");
        }
    }

    @Override
    public String GetReturnData() {
        // A reply longer than one byte is returned whole through Bytes2String; only a single byte
        // is looked up as a status.
        if (_Data.length > 1) {
            return Helper_String.Bytes2String(_Data);
        }

        byte errorCode = _Data[0];
        return (String) DIC_RESPONSE_CODE.get((int) errorCode);
    }
}
