/*
 * Builds the "0010" frame with message id 0x92. It carries a hex flag1, a decimal flag2, raw key
 * bytes, flag3, Area, an optional flag4 and optional Data with a two-byte count. The constructor
 * fills _CW, _Data and _Data_Len. GetReturnData maps the first reply byte to a status text.
 */
package com.lorlanex.pda.rfid.cl06x.protocol.hf.mifare;

import app.util.Strings;

import com.lorlanex.pda.rfid.cl06x.protocol.BaseFrame;
import com.lorlanex.pda.rfid.cl06x.protocol.ControlWord;
import com.util.Helper.Helper_Protocol;
import com.util.Helper.Helper_String;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class Frame_0010_92 extends BaseFrame {
    /**响应码*/
    public static HashMap DIC_RESPONSE_CODE = new HashMap(){{
        put(0,"0|Success");
        put(1,"1|Error writing");
        put(2,"2|Other errors");
        put(3,"3|Other errors");
    }};

    public Frame_0010_92() {
        super();
    }

    /** Data：2字节数据长度 + 数据；flag4 和 Data 为空字符串时不写入 */
    public Frame_0010_92(String flag1,String flag2, String KeyData, String flag3, String Area, String flag4,String Data ) {
        super();
        try {
            this._CW = new ControlWord();
            this._CW._CW_8_11 = "0010";
            this._CW._CW_MID = (byte)0x92;
            ByteBuffer byteBuffer = ByteBuffer.allocate(256);
            // flag1 is decoded from hex, while flag2, flag3, Area and flag4 are parsed as decimal.
            byteBuffer.put(Helper_String.hexStringToBytes(flag1));
            byteBuffer.put(Byte.parseByte(flag2));

            byte[] KeyDataByte = Helper_String.hexStringToBytes(KeyData);
            // The 2 counts flag1 and flag2. The key bytes follow with no length prefix, unlike
            // Data below.
            int len = 2+KeyDataByte.length;
            byteBuffer.put(KeyDataByte);

            byteBuffer.put(Byte.parseByte(flag3));
            len += 1;

            // flag3 and Area are each one byte and always written.
            byteBuffer.put(Byte.parseByte(Area));
            len += 1;

            if (!"".equals(flag4)){
                byteBuffer.put(Byte.parseByte(flag4));
                len += 1;
            }

            if (!"".equals(Data)){
                byte[] dataBytes = Helper_String.hexStringToBytes(Data);
                byteBuffer.put(Helper_Protocol.ReverseIntToU16Bytes(dataBytes.length));
                len += 2;
                len+=dataBytes.length;
                byteBuffer.put(dataBytes);
            }
            // For example, a 6-byte key, flag4 and 3 data bytes give 2+6+1+1+1+2+3 = 16.
            _Data = new byte[len];
            System.arraycopy(byteBuffer.array(), 0, _Data, 0, _Data.length);
            this._Data_Len = this._Data.length;
        } catch (Exception e) {
            Strings.logError(e,Strings.builder("Frame_0010_92(),Error！"),"Debug");
        }
    }

    @Override
    public String GetReturnData() {
        // Codes 2 and 3 share the same text; any other code gives null.
        return (String) DIC_RESPONSE_CODE.get((int) _Data[0]);
    }

}
