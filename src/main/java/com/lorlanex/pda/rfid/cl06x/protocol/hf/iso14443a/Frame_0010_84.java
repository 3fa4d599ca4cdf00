/*
 * Builds command 0x84 of group 0010 from two decimal byte values and maps the one-byte status at
 * the start of the reply to a text code.
 */
package com.lorlanex.pda.rfid.cl06x.protocol.hf.iso14443a;

import app.util.Strings;

import com.lorlanex.pda.rfid.cl06x.protocol.BaseFrame;
import com.lorlanex.pda.rfid.cl06x.protocol.ControlWord;

import java.nio.ByteBuffer;
import java.util.HashMap;

//WT         0x0010,0x84
//<PayLoad>  2 Bytes
public class Frame_0010_84 extends BaseFrame {
    /**
     * Same texts as the 0x80 table; only keys 0 to 4 are present, so other codes yield null.
     */
    public static HashMap DIC_RESPONSE_CODE = new HashMap() {{
        put(0x00, "0|Configuration is successful");
        put(0x01, "1|Read the model error");
        put(0x02, "2|Request model error");
        put(0x03, "3|Has been configured to continuously read");
        put(0x04, "4|Other errors");
    }};

    public Frame_0010_84() {}

    public Frame_0010_84(String ae_mode, String poll_parameter) {

        try {
            _CW = new ControlWord();
            _CW._CW_8_11 = "0010";
            // -124 has the same low eight bits as 0x84.
            _CW._CW_MID = -124;
            ByteBuffer buffer = ByteBuffer.allocate(256);
            buffer.put(Byte.parseByte(ae_mode));
            buffer.put(Byte.parseByte(poll_parameter));
            // The payload is ae_mode then poll_parameter; if either fails to parse as a byte the
            // error is logged and this assignment is skipped.
            _Data = new byte[2];
            System.arraycopy(buffer.array(), 0, _Data, 0, _Data.length);
            _Data_Len = _Data.length;

        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0010_84(),Error\uff01"), "Debug");
        }

    }

    @Override
    public String GetReturnData() {
        byte errorCode = _Data[0];
        return (String) DIC_RESPONSE_CODE.get((int) errorCode);
    }

}
