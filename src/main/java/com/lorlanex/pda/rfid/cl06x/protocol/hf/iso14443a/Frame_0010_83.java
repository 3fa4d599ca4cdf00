/*
 * Builds command 0x83 of group 0010 with a one-byte argument and returns the reply either as
 * converted data or as a status text.
 */
package com.lorlanex.pda.rfid.cl06x.protocol.hf.iso14443a;

import app.util.Strings;

import com.lorlanex.pda.rfid.cl06x.protocol.BaseFrame;
import com.lorlanex.pda.rfid.cl06x.protocol.ControlWord;
import com.util.Helper.Helper_String;

import java.nio.ByteBuffer;
import java.util.HashMap;

//WT            0x0010,0x83
//<PayLoad>     1 Byte
public class Frame_0010_83 extends BaseFrame {
    /**
     * Status texts for single-byte replies; codes other than 0 to 2 return null.
     */
    public static HashMap DIC_RESPONSE_CODE = new HashMap() {{
        put(0x00, "0|Read the success");
        put(0x01, "1|Module busy");
        put(0x02, "2|Other errors");
    }};

    public Frame_0010_83() {}

    public Frame_0010_83(String pUID) {
        try {
            _CW = new ControlWord();
            _CW._CW_8_11 = "0010";
            _CW._CW_MID = -125;
            ByteBuffer buffer = ByteBuffer.allocate(256);
            // pUID must be a decimal number from -128 to 127, since it becomes the single payload
            // byte.
            buffer.put(Byte.parseByte(pUID));
            _Data = new byte[1];
            System.arraycopy(buffer.array(), 0, _Data, 0, _Data.length);
            _Data_Len = _Data.length;
        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0010_83(),Error\uff01"), "Debug");
        }
    }

    @Override
    public String GetReturnData() {
        // Replies of two or more bytes are treated as read data rather than a status.
        if (_Data.length > 1) {
            return Helper_String.Bytes2String(_Data);
        }

        byte errorCode = _Data[0];
        return (String) DIC_RESPONSE_CODE.get((int) errorCode);
    }

}
