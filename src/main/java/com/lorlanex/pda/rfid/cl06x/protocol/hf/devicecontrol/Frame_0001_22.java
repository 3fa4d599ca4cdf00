/*
 * Builds command 0x22 of group 0001 from a key type, a key code and hex key bytes, and maps the
 * one-byte status reply to a text code.
 */
package com.lorlanex.pda.rfid.cl06x.protocol.hf.devicecontrol;

import app.util.Strings;

import com.lorlanex.pda.rfid.cl06x.protocol.BaseFrame;
import com.lorlanex.pda.rfid.cl06x.protocol.ControlWord;
import com.util.Helper.Helper_String;

import java.nio.ByteBuffer;
import java.util.HashMap;

//WT          0x0001,0x22,2+N Bytes
//<PayLoad>  1Byte:Key Types, 1byte:key code,N Byte:Keys
public class Frame_0001_22 extends BaseFrame {
    /**
     * Status 0 is success and 1 to 4 name the failing part; any other code returns null from get.
     */
    public static HashMap DIC_RESPONSE_CODE = new HashMap() {{
        put(0x00, "0|Configuration is successful");
        put(0x01, "1|The key category mistake");
        put(0x02, "2|The key code error");
        put(0x03, "3|The key length error");
        put(0x04, "4|Other failure");
    }};

    public Frame_0001_22() {}

    public Frame_0001_22(String keyType, String keyCode, String keys) {
        try {
            _CW = new ControlWord();
            _CW._CW_8_11 = "0001";
            _CW._CW_MID = 34;
            //Data
            ByteBuffer buffer = ByteBuffer.allocate(256);
            buffer.put(Byte.parseByte(keyType));
            buffer.put(Byte.parseByte(keyCode));
            // After the two leading bytes the 256-byte buffer holds at most 254 key bytes; more
            // throws BufferOverflowException, which is logged.
            buffer.put(Helper_String.hexStringToBytes(keys));
            // Payload length is two plus half the trimmed hex length, e.g. keys "A1B2C3" gives 2 +
            // 3 = 5 bytes.
            _Data = new byte[2 + (keys.trim().length() / 2)];
            System.arraycopy(buffer.array(), 0, _Data, 0, _Data.length);
            _Data_Len = _Data.length;

        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0001_22(),Error\uff01"), "Debug");
        }
    }

    @Override
    public String GetReturnData() {
        byte errorCode = _Data[0];
        return (String) DIC_RESPONSE_CODE.get((int) errorCode);
    }

}
