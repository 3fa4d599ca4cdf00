/*
 * Builds the "0010" frame with message id 0x91: three decimal flag bytes, a PARAM block with a
 * two-byte count, an optional LEN byte and optional Data with its own count. The constructor fills
 * _CW, _Data and _Data_Len. GetReturnData maps the first reply byte to a status text.
 */
package com.lorlanex.pda.rfid.cl06x.protocol.hf.mifare;

import app.util.Strings;

import com.lorlanex.pda.rfid.cl06x.protocol.BaseFrame;
import com.lorlanex.pda.rfid.cl06x.protocol.ControlWord;
import com.util.Helper.Helper_Protocol;
import com.util.Helper.Helper_String;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class Frame_0010_91 extends BaseFrame {
    /**响应码*/
    public static HashMap DIC_RESPONSE_CODE = new HashMap(){{
        put(0,"0|Write to successful");
        put(1,"1|Error writing parameter");
        put(2,"2|Access password mistake");
        put(3,"3|Other errors");
    }};

    public Frame_0010_91() {
        super();
    }

    /** PARAM：2字节长度 + 数据；LEN 和 Data 为空字符串时不写入 */
    public Frame_0010_91(String flag0_7,String flag5_6,String flag7,String PARAM,String LEN,String Data ) {
        super();
        try {
            this._CW = new ControlWord();
            this._CW._CW_8_11 = "0010";
            this._CW._CW_MID = (byte)0x91;
            ByteBuffer byteBuffer = ByteBuffer.allocate(256);
            byteBuffer.put(Byte.parseByte(flag0_7));
            byteBuffer.put(Byte.parseByte(flag5_6));
            byteBuffer.put(Byte.parseByte(flag7));

            byte[] ParamByte = Helper_String.hexStringToBytes(PARAM);
            // The starting 5 covers the three flag bytes plus the two-byte PARAM count. That count
            // is written even when PARAM decodes to nothing.
            int len = 5;
            byteBuffer.put(Helper_Protocol.ReverseIntToU16Bytes(ParamByte.length));
            len+=ParamByte.length;
            byteBuffer.put(ParamByte);

            // LEN is a single byte with no prefix, while Data below gets its own two-byte count.
            if (!"".equals(LEN)){
                byteBuffer.put(Byte.parseByte(LEN));
                len+=1;
            }

            if (!"".equals(Data)){
                byte[] dataBytes = Helper_String.hexStringToBytes(Data);
                byteBuffer.put(Helper_Protocol.ReverseIntToU16Bytes(dataBytes.length));
                len += 2;
                len+=dataBytes.length;
                byteBuffer.put(dataBytes);
            }
            // For example, a 2-byte PARAM, LEN and 4 data bytes give 5+2+1+2+4 = 14.
            _Data = new byte[len];
            System.arraycopy(byteBuffer.array(), 0, _Data, 0, _Data.length);
            this._Data_Len = this._Data.length;
        } catch (Exception e) {
            Strings.logError(e,Strings.builder("Frame_0010_91(),Error！"),"Debug");
        }
    }

    @Override
    public String GetReturnData() {
        // Only the first byte is read; codes outside 0–3 give null.
        return (String) DIC_RESPONSE_CODE.get((int) _Data[0]);
    }
}
