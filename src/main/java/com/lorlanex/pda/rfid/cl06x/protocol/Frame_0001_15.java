/*
 * Encodes an "n" or "n|a,b" parameter into a one- or three-byte payload for _CW_8_11 "0001",
 * _CW_MID 0x15. It also maps a reply's first byte through DIC_RESPONSE_CODE.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class Frame_0001_15 extends BaseFrame {
    private static final boolean DEBUG = false;

    public static HashMap DIC_RESPONSE_CODE = new HashMap(){
        {
            put(0, "0|Configuration is successful");
            put(1, "1|Other errors");
        }
    };

    public Frame_0001_15() {
    }

    public Frame_0001_15(String param) {
        try {
            _CW = new ControlWord();
            _CW._CW_8_11 = "0001";
            _CW._CW_MID = 0x15;

            // The pipe is escaped because split takes a regex, where a bare | would match the
            // empty string.
            String[] pair = param.split("\\|");

            ByteBuffer byteBuffer = ByteBuffer.allocate(256);
            // Integer.parseInt followed by a byte cast keeps only the low eight bits, so 300 is
            // sent as 44.
            byteBuffer.put((byte) Integer.parseInt(pair[0]));

            int iLength = 1;
            // For "1|10,20" the payload is {1, 10, 20}. Only the first two comma values are read;
            // fewer than two throw ArrayIndexOutOfBoundsException, which the catch logs.
            if(pair.length >= 2){
                String[] lst = pair[1].split(",");
                byteBuffer.put((byte) Integer.parseInt(lst[0]));
                byteBuffer.put((byte) Integer.parseInt(lst[1]));
                iLength = 3;
            }

            this._Data = new byte[iLength];
            System.arraycopy(byteBuffer.array(), 0, this._Data, 0, this._Data.length);

            this._Data_Len = _Data.length;
        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0001_15(),Error！"), "Debug");
        }
    }

    public Frame_0001_15(byte[] bytes) {
        super(bytes);
    }

    @Override
    public String GetReturnData() {
        byte rspCode = this._Data[0];
        return (String) DIC_RESPONSE_CODE.get((int) rspCode);
    }
}
