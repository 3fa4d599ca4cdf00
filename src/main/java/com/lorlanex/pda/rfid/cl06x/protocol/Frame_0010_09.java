/*
 * Encodes "type,value&type,value..." for _CW_8_11 "0010", _CW_MID 0x09, writing each entry as a
 * type byte followed by its value. It maps a reply's first byte to one of three "code|text"
 * strings.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_Protocol;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class Frame_0010_09 extends BaseFrame {
    public static HashMap DIC_RESPONSE_CODE = new HashMap(){
        {
            put(0, "0|Configuration is successful");
            put(1, "1|Other parameters error");
            put(2, "2|Save failed");
        }
    };

    public Frame_0010_09() {
    }

    public Frame_0010_09(String param) {
        try {
            _CW = new ControlWord();
            _CW._CW_8_11 = "0010";
            _CW._CW_MID = 0x09;

            ByteBuffer byteBuffer = ByteBuffer.allocate(256);
            int iLength = 0;

            // Entries are handled in order, so the payload keeps the order of the parameter
            // string.
            String[] lst = param.split("\\&");

            for (String s : lst) {
                String[] pair = s.split(",");

                int valType = Integer.parseInt(pair[0]);
                // type 1 carries a 2-byte value, type 2 a single byte
                if (valType == 0x01) {
                    byteBuffer.put((byte) 0x01);
                    ++iLength;

                    // The value goes through Helper_Protocol.ReverseIntToU16Bytes, so 500 takes
                    // two bytes after the type byte.
                    byteBuffer.put(Helper_Protocol.ReverseIntToU16Bytes(Integer.parseInt(pair[1])));
                    iLength += 2;
                }
                else if (valType == 2) {
                    byteBuffer.put((byte) 2);
                    ++iLength;

                    // The cast keeps the low eight bits, so 260 is sent as 4.
                    byte b = (byte) Integer.parseInt(pair[1]);
                    byteBuffer.put(b);
                    ++iLength;
                }
            }

            // Types other than 1 and 2 add nothing and are skipped. "1,500&2,3" gives five bytes:
            // 1, two bytes for 500, 2, 3. A missing value throws on pair[1] and the catch logs it.
            this._Data = new byte[iLength];
            System.arraycopy(byteBuffer.array(), 0, this._Data, 0, this._Data.length);

            this._Data_Len = _Data.length;
        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0010_09,Error！"), "Debug");
        }
    }

    public Frame_0010_09(byte[] bytes) {
        super(bytes);
    }

    @Override
    public String GetReturnData() {
        byte rspCode = this._Data[0];
        return (String) DIC_RESPONSE_CODE.get((int) rspCode);
    }
}
