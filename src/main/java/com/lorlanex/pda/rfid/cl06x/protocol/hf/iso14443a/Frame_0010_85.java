/*
 * Wraps hex data in command 0x85 of group 0010 behind a two-byte length, and reads a longer reply
 * as data or a one-byte reply as status.
 */
package com.lorlanex.pda.rfid.cl06x.protocol.hf.iso14443a;

import app.util.Strings;

import com.lorlanex.pda.rfid.cl06x.protocol.BaseFrame;
import com.lorlanex.pda.rfid.cl06x.protocol.ControlWord;
import com.util.Helper.Helper_Protocol;
import com.util.Helper.Helper_String;

import java.nio.ByteBuffer;
import java.util.HashMap;

//WT        0x0010,0x85
//<PayLoad> 2 Bytes length + N Bytes data
public class Frame_0010_85 extends BaseFrame {
    public static HashMap DIC_RESPONSE_CODE = new HashMap() {{
        put(0x00, "0|Read the success");
        put(0x01, "1|Module busy");
        put(0x02, "2|Returns an error");
        put(0x03, "3|Other failure");
    }};

    public Frame_0010_85() {}

    public Frame_0010_85(String data_format) {
        try {
            _CW = new ControlWord();
            _CW._CW_8_11 = "0010";
            _CW._CW_MID = -123;
            // Spaces are removed first, so "01 02 03" becomes "010203", three bytes.
            String hex = data_format.replace(" ", "");
            ByteBuffer buffer = ByteBuffer.allocate(256);
            byte[] dataArr = Helper_String.hexStringToBytes(hex);
            // The length prefix counts only data bytes; for three bytes the payload is the prefix
            // plus 01 02 03, five bytes in total.
            buffer.put(Helper_Protocol.ReverseIntToU16Bytes(dataArr.length));
            buffer.put(dataArr);
            // With the two prefix bytes, the 256-byte buffer fits at most 254 data bytes; more
            // throws and is logged.
            _Data = new byte[dataArr.length + 2];
            System.arraycopy(buffer.array(), 0, _Data, 0, _Data.length);
            _Data_Len = _Data.length;
        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0010_85(),Error\uff01"), "Debug");
        }
    }

    @Override
    public String GetReturnData() {
        if (_Data.length > 1) {
            return Helper_String.Bytes2String(_Data);
        }

        byte errorCode = _Data[0];
        return (String) DIC_RESPONSE_CODE.get((int) errorCode);
    }

}
