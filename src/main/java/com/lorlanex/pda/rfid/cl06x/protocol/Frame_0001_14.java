/*
 * Builds a frame with _CW_8_11 "0001" and _CW_MID 0x14 whose payload is exactly four bytes decoded
 * from a hex string. It also maps a reply's first byte to a "code|text" string.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_String;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class Frame_0001_14 extends BaseFrame {
    public static HashMap DIC_RESPONSE_CODE = new HashMap(){
        {
            put(0, "0|Configuration is successful");
            put(1, "1|Other errors");
        }
    };

    public Frame_0001_14() {
    }

    public Frame_0001_14(String ipWithPort) {
        try {
            _CW = new ControlWord();
            _CW._CW_8_11 = "0001";
            _CW._CW_MID = 0x14;

            ByteBuffer byteBuffer = ByteBuffer.allocate(256);
            byteBuffer.put(Helper_String.hexStringToBytes(ipWithPort));

            // Only the first four decoded bytes are kept. A shorter hex string leaves the
            // remaining bytes zero, because ByteBuffer.allocate zero-fills its array.
            this._Data = new byte[4];
            System.arraycopy(byteBuffer.array(), 0, this._Data, 0, this._Data.length);
            this._Data_Len = this._Data.length;
        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0010_14(),Error！"), "Debug");
        }
    }

    public Frame_0001_14(byte[] bytes) {
        super(bytes);
    }

    @Override
    public String GetReturnData() {
        byte rspCode = this._Data[0];
        // A code that is not 0 or 1 returns null from the map.
        return (String) DIC_RESPONSE_CODE.get((int) rspCode);
    }
}
