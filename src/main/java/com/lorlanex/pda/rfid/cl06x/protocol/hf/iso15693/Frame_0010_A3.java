/*
 * Builds the "0010" frame with message id 0xA3, carrying a decimal flag byte and, if given, a
 * marker plus a UID byte. GetReturnData treats every reply as a status code.
 */
package com.lorlanex.pda.rfid.cl06x.protocol.hf.iso15693;

import app.util.Strings;

import com.lorlanex.pda.rfid.cl06x.protocol.BaseFrame;
import com.lorlanex.pda.rfid.cl06x.protocol.ControlWord;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class Frame_0010_A3 extends BaseFrame {

    /**响应码*/
    public static HashMap DIC_RESPONSE_CODE = new HashMap(){{
        put(0,"0|Success");
        put(1,"1|Module busy");
        put(2,"2|Parameter error");
        put(3,"3|Other errors");
    }};

    public Frame_0010_A3() {
        super();
    }

    public Frame_0010_A3(String flag, String uid ) {
        super();
        try {
            this._CW = new ControlWord();
            this._CW._CW_8_11 = "0010";
            this._CW._CW_MID = (byte)0xA3;
            ByteBuffer byteBuffer = ByteBuffer.allocate(256);
            byteBuffer.put(Byte.parseByte(flag));
            int len = 1;
            // A non-empty UID adds the marker 0x01 and the UID parsed as one decimal byte, making
            // len 3. An empty UID sends the flag alone.
            if (!"".equals(uid)) {
                byteBuffer.put((byte)0x01);
                byteBuffer.put(Byte.parseByte(uid));
                len+=2;
            }
            _Data = new byte[len];
            System.arraycopy(byteBuffer.array(), 0, _Data, 0,  _Data.length);
            this._Data_Len = this._Data.length;
        } catch (Exception e) {
            Strings.logError(e,Strings.builder("Frame_0010_A3(),Error！"),"Debug");
        }

    }

    @Override
    public String GetReturnData() {
        // Only the first byte is read. A code outside 0–3 yields null, and an empty _Data throws
        // ArrayIndexOutOfBoundsException.
        return (String) DIC_RESPONSE_CODE.get((int) _Data[0]);
    }

}
