/*
 * Sends command 0x86 of group 0010 with no payload and looks up the reply's first byte in a status
 * table.
 */
package com.lorlanex.pda.rfid.cl06x.protocol.hf.iso14443a;

import app.util.Strings;

import com.lorlanex.pda.rfid.cl06x.protocol.BaseFrame;
import com.lorlanex.pda.rfid.cl06x.protocol.ControlWord;

import java.util.HashMap;

//WT                         0x0010,0x86
//<PayLoad: NULL>
public class Frame_0010_86 extends BaseFrame {
    public static HashMap DIC_RESPONSE_CODE = new HashMap() {{
        put(0x00, "0|Success");
        put(0x01, "1|Module busy");
        put(0x02, "2|Returns an error");
        put(0x03, "3|Other failure");
    }};


    public Frame_0010_86(String s, String s1) {}

    public Frame_0010_86() {
        try {
            _CW = new ControlWord();
            _CW._CW_8_11 = "0010";
            // -122 has the same low eight bits as 0x86.
            _CW._CW_MID = -122;
            _Data_Len = 0;

        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0010_86(),Error\uff01"), "Debug");
        }
    }

    @Override
    public String GetReturnData() {
        // The first byte is widened to int for the lookup; a byte such as 0xFF becomes -1, which
        // has no entry, so null is returned.
        byte errorCode = _Data[0];
        return (String) DIC_RESPONSE_CODE.get((int) errorCode);
    }

}
