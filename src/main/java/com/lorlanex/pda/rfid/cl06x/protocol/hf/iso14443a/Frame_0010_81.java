/*
 * Sends command 0x81 of group 0010 with an empty payload and turns the one-byte reply into a
 * status text.
 */
package com.lorlanex.pda.rfid.cl06x.protocol.hf.iso14443a;

import app.util.Strings;

import com.lorlanex.pda.rfid.cl06x.protocol.BaseFrame;
import com.lorlanex.pda.rfid.cl06x.protocol.ControlWord;

//WT                     0x0010,0x81
//<PayLoad: NULL>
public class Frame_0010_81 extends BaseFrame {


    public Frame_0010_81(String req_flag, String req_code) {

    }

    public Frame_0010_81() {
        try {
            _CW = new ControlWord();
            _CW._CW_8_11 = "0010";
            // -127 shares its low eight bits with 0x81.
            _CW._CW_MID = -127;
            _Data_Len = 0;

        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0010_81(),Error\uff01"), "Debug");
        }
    }

    @Override
    public String GetReturnData() {
        if (_Data[0] == 0x00) {
            return "0|Configuration is successful";
        } else if (_Data[0] == 0x01) {
            return "1|The module is busy";
        } else {
            return Strings.concat(new StringBuilder(), _Data[0], "|Configuration failed");
        }
    }

}
