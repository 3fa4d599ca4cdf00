/*
 * Builds the "0010" frame with message id 0xA2, carrying a decimal flag, a two-byte length, an
 * optional start address, an optional length byte and hex-decoded data. The constructor fills _CW,
 * _Data and _Data_Len for BaseFrame. GetReturnData returns a multi-byte reply as data and maps a
 * single byte to a status text.
 */
package com.lorlanex.pda.rfid.cl06x.protocol.hf.iso15693;

import app.util.Strings;

import com.lorlanex.pda.rfid.cl06x.protocol.BaseFrame;
import com.lorlanex.pda.rfid.cl06x.protocol.ControlWord;
import com.util.Helper.Helper_Protocol;
import com.util.Helper.Helper_String;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class Frame_0010_A2 extends BaseFrame {

    /**响应码*/
    public static HashMap DIC_RESPONSE_CODE = new HashMap(){{
        put(0,"0|Write to successful");
        put(1,"1|Module busy");
        put(2,"2|Parameter error");
        put(3,"3|Other errors");
    }};

    public Frame_0010_A2() {
        super();
    }

    public Frame_0010_A2(String flag, String startAddress, String len,String data ) {
        super();
        try {
            this._CW = new ControlWord();
            this._CW._CW_8_11 = "0010";
            this._CW._CW_MID = (byte)0xA2;
            ByteBuffer byteBuffer = ByteBuffer.allocate(256);
            byteBuffer.put(Byte.parseByte(flag));

            byte[] dataTemp = Helper_String.hexStringToBytes(data);
            // len2 starts with the flag and the data bytes; the two length bytes are added after
            // the branch, once whichever way it goes.
            int len2 = 1+dataTemp.length;
            if (!"".equals(startAddress)) {
                // With a start address, the written length is two more than the data byte count,
                // so 4 data bytes give 6. Without one, it is the data length alone.
                byteBuffer.put(Helper_Protocol.ReverseIntToU16Bytes(dataTemp.length + 2));
            }else{
                byteBuffer.put(Helper_Protocol.ReverseIntToU16Bytes(dataTemp.length));
            }
            len2+=2;
            if (!"".equals(startAddress)) {
                byteBuffer.put( Byte.parseByte(startAddress));
                len2+=1;
            }
            if (!"".equals(len)) {
                byteBuffer.put( Byte.parseByte(len));
                len2+=1;
            }
            byteBuffer.put(dataTemp);
            // _Data holds the flag, the two-byte length, the optional address, the optional len
            // and then the data. For example, 4 data bytes with both options give 1+2+1+1+4 = 9.
            _Data = new byte[len2];
            System.arraycopy(byteBuffer.array(), 0, _Data, 0,  _Data.length);
            this._Data_Len = this._Data.length;
        } catch (Exception e) {
            Strings.logError(e,Strings.builder("Frame_0010_A2(),Error！"),"Debug");
        }

    }

    @Override
    public String GetReturnData() {
        // A single-byte reply maps through the table; codes outside 0–3 give null.
        if (_Data.length > 1)
            return Helper_String.Bytes2String(_Data);
        else
            return (String) DIC_RESPONSE_CODE.get((int) _Data[0]);
    }
}
