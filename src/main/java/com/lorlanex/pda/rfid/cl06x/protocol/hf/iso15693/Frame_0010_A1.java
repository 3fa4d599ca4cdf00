/*
 * Builds the "0010" frame with message id 0xA1, whose payload is a decimal flag byte, an optional
 * start address and an optional length. GetReturnData reads a reply as data when longer than one
 * byte, otherwise as a status code.
 */
package com.lorlanex.pda.rfid.cl06x.protocol.hf.iso15693;

import app.util.Strings;

import com.lorlanex.pda.rfid.cl06x.protocol.BaseFrame;
import com.lorlanex.pda.rfid.cl06x.protocol.ControlWord;
import com.util.Helper.Helper_String;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class Frame_0010_A1 extends BaseFrame {

    /**响应码*/
    public static HashMap DIC_RESPONSE_CODE = new HashMap(){{
        put(0,"0|Read the success");
        put(1,"1|Module busy");
        put(2,"2|Parameter error");
        put(3,"3|Other errors");
    }};

    public Frame_0010_A1() {
        super();
    }

    public Frame_0010_A1(String flag, String startAddress, String len ) {
        super();
        try {
            this._CW = new ControlWord();
            this._CW._CW_8_11 = "0010";
            this._CW._CW_MID = (byte)0xA1;
            ByteBuffer byteBuffer = ByteBuffer.allocate(256);
            // Byte.parseByte reads decimal text in -128..127. Anything else throws, is logged
            // below, and leaves _Data and _Data_Len unset by this constructor.
            byteBuffer.put(Byte.parseByte(flag));
            int len2 = 1;
            if (!"".equals(startAddress)) {
                // A given start address is preceded by a marker byte 0x01, which is why len2 grows
                // by 2 for it.
                byteBuffer.put((byte)0x01);
                // The padding does not change the parsed value: "7" becomes "07", which still
                // parses to 7.
                if (startAddress.length()==1)
                    startAddress = "0" + startAddress;
                byteBuffer.put(Byte.parseByte(startAddress));
                len2+=2;
            }
            if (!"".equals(len)) {
                byteBuffer.put(Byte.parseByte(len));
                len2+=1;
            }
            // len2 must match the bytes put: 1 for the flag, 2 more with an address and 1 more
            // with a length, so both given gives 4.
            _Data = new byte[len2];
            System.arraycopy(byteBuffer.array(), 0, _Data, 0,  _Data.length);
            this._Data_Len = this._Data.length;
        } catch (Exception e) {
            Strings.logError(e,Strings.builder("Frame_0010_A1(),Error！"),"Debug");
        }

    }

    @Override
    public String GetReturnData() {
        if (_Data.length > 1)
            return Helper_String.Bytes2String(_Data);
        else
            return (String) DIC_RESPONSE_CODE.get((int) _Data[0]);
    }
}
