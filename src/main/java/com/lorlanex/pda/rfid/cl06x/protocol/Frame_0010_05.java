/*
 * Encodes "state|f1,f2,...,fn" for _CW_8_11 "0010", _CW_MID 0x05 as a state byte, optionally
 * followed by a 0x01 marker, a two-byte count and one byte per value. It maps a reply's first byte
 * to one of five "code|text" strings.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_Protocol;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class Frame_0010_05 extends BaseFrame {
    public static HashMap DIC_RESPONSE_CODE = new HashMap(){
        {
            put(0, "0|Configuration is successful");
            put(1, "1|Channel number is not in the current band");
            put(2, "2|Invalid frequency points");
            put(3, "3|Other parameters error");
            put(4, "4|Save failed");
        }
    };

    public Frame_0010_05() {
    }

    public Frame_0010_05(String param) {
        try {
            _CW = new ControlWord();
            _CW._CW_8_11 = "0010";
            _CW._CW_MID = 0x05;

            String sFrequency = param; //"state|frequency_1,frequency_2,...,frequency_n"
            String[] pair = sFrequency.split("\\|");

            ByteBuffer byteBuffer = ByteBuffer.allocate(256);
            byteBuffer.put(Byte.parseByte(pair[0]));

            // The state byte alone gives length 1. "2|" also stays at one byte, because split
            // drops the trailing empty string and leaves pair with one element.
            int iLength = 1;
            if(pair.length == 2){
                String[] lst = pair[1].split(",");
                if(lst.length > 0){
                    // The 3 counts the 0x01 marker plus the two bytes from
                    // Helper_Protocol.ReverseIntToU16Bytes that hold the number of values.
                    iLength += 3;
                    byteBuffer.put((byte) 0x01);
                    byteBuffer.put(Helper_Protocol.ReverseIntToU16Bytes(lst.length));
                }
                // For "1|5,6,7" the payload is 1, 0x01, the count 3 in two bytes, then 5, 6, 7,
                // seven bytes in all. Each value must fit Byte.parseByte's range of -128 to 127,
                // or the catch logs the error.
                for(int j = 0; j < lst.length; ++j){
                    byteBuffer.put(Byte.parseByte(lst[j]));
                    iLength += 1;
                }
            }

            this._Data = new byte[iLength];
            System.arraycopy(byteBuffer.array(), 0, this._Data, 0, this._Data.length);

            this._Data_Len = _Data.length;
        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0010_05(),Error！"), "Debug");
        }
    }

    public Frame_0010_05(byte[] bytes) {
        super(bytes);
    }

    @Override
    public String GetReturnData() {
        byte rspCode = this._Data[0];
        return (String) DIC_RESPONSE_CODE.get((int) rspCode);
    }
}
