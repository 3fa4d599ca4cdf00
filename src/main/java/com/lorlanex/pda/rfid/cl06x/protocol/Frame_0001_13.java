/*
 * Encodes a '-' separated list of hex pieces as the payload of a frame with _CW_8_11 "0001" and
 * _CW_MID 0x13. It also maps the first byte of a reply payload to a "code|text" string through
 * DIC_RESPONSE_CODE.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_String;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class Frame_0001_13 extends BaseFrame {
    private static final boolean DEBUG = false;

    /**
     * Keys are boxed Integers, so a lookup must pass an int, not a byte.
     */
    public static HashMap DIC_RESPONSE_CODE = new HashMap(){
        {
            put(0, "0|Configuration is successful");
            put(1, "1|Device MAC parameter error");
        }
    };

    public Frame_0001_13() {
    }

    public Frame_0001_13(String param) {
        try {
            _CW = new ControlWord();
            _CW._CW_8_11 = "0001";
            _CW._CW_MID = 0x13;

            String[] lst = param.split("-");

            ByteBuffer byteBuffer = ByteBuffer.allocate(256);

            int iLength = 0;
            for(int i = 0; i < lst.length; ++i){
                byteBuffer.put(Helper_String.hexStringToBytes(lst[i]));
                iLength += 1;
            }

            // The copy length counts pieces, not decoded bytes, so only the first iLength buffered
            // bytes reach _Data; "0A-1B-2C" gives three bytes. More than 256 buffered bytes throw
            // BufferOverflowException, which the catch logs, leaving _Data unset.
            this._Data = new byte[iLength];
            System.arraycopy(byteBuffer.array(), 0, this._Data, 0, this._Data.length);

            this._Data_Len = _Data.length;
        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0001_13(),Error！"), "Debug");
        }
    }

    public Frame_0001_13(byte[] bytes) {
        super(bytes);
    }

    @Override
    public String GetReturnData() {
        byte rspCode = this._Data[0];
        // The (int) cast boxes the key as an Integer so it equals the map keys. Any code missing
        // from the map returns null, including bytes of 0x80 or more, which are negative when
        // signed.
        return (String) DIC_RESPONSE_CODE.get((int) rspCode);
    }
}
