/*
 * Sends command 0x20 of group 0001 with an empty payload and reports the one-byte status of the
 * reply.
 */
package com.lorlanex.pda.rfid.cl06x.protocol.hf.devicecontrol;

import app.util.Strings;

import com.lorlanex.pda.rfid.cl06x.protocol.BaseFrame;
import com.lorlanex.pda.rfid.cl06x.protocol.ControlWord;

//WT          0x0001,0x20,<PayLoad: NULL>
//RT                      <PayLoad:1 Byte>
public class Frame_0001_20 extends BaseFrame {


    public Frame_0001_20() {
        try {
            _CW = new ControlWord();
            _CW._CW_8_11 = "0001";
            // 32 is 0x20, the message number in the header.
            _CW._CW_MID = 32;
            _Data_Len = 0;
        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0001_20(),Error\uff01"), "Debug");
        }
    }


    @Override
    public String GetReturnData() {
        if (_Data[0] == 0x00) {
            return "0|Configuration is successful";
        } else {
            // Any non-zero status is reported as that byte's value followed by the failure text.
            return Strings.concat(new StringBuilder(), _Data[0], "|Configuration failed");
        }
    }

}
