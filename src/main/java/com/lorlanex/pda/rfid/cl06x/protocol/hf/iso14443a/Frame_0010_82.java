/*
 * Sends command 0x82 of group 0010 with a one-byte request mode and reports the reply's status
 * byte as text.
 */
package com.lorlanex.pda.rfid.cl06x.protocol.hf.iso14443a;

import app.util.Strings;

import com.lorlanex.pda.rfid.cl06x.protocol.BaseFrame;
import com.lorlanex.pda.rfid.cl06x.protocol.ControlWord;

import java.nio.ByteBuffer;

//WT         0x0010,0x82
//<PayLoad>  1 Byte
public class Frame_0010_82 extends BaseFrame {

    public Frame_0010_82() {}

    public Frame_0010_82(String req_mode) {
        try {
            _CW = new ControlWord();
            _CW._CW_8_11 = "0010";
            // -126 has the same low eight bits as 0x82.
            _CW._CW_MID = -126;
            ByteBuffer buffer = ByteBuffer.allocate(256);
            // req_mode is parsed as a decimal byte; a value outside -128 to 127 throws and is
            // logged, leaving _Data unassigned by this constructor.
            buffer.put(Byte.parseByte(req_mode));
            _Data = new byte[1];
            System.arraycopy(buffer.array(), 0, _Data, 0, _Data.length);
            _Data_Len = _Data.length;

        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0010_82(),Error\uff01"), "Debug");
        }
    }

    @Override
    public String GetReturnData() {
        if (_Data[0] == 0x00) {
            return "0|Configuration is successful";
        } else if (_Data[0] == 0x01) {
            return "1|The module is busy";
        } else {
            // Other codes keep their number before the failure text.
            return Strings.concat(new StringBuilder(), _Data[0], "|Configuration failed");
        }
    }

}
