/*
 * Builds the "0010" frame with message id 0x90: four fixed bytes (flag1, MD, flag2, LEN), then an
 * optional flag3 and optional key data carrying its own two-byte count. The constructor fills _CW,
 * _Data and _Data_Len. GetReturnData prints a multi-byte reply as hex and maps a single byte
 * through the seven status codes.
 */
package com.lorlanex.pda.rfid.cl06x.protocol.hf.mifare;

import app.util.Strings;

import com.lorlanex.pda.rfid.cl06x.protocol.BaseFrame;
import com.lorlanex.pda.rfid.cl06x.protocol.ControlWord;
import com.util.Helper.Helper_Protocol;
import com.util.Helper.Helper_String;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class Frame_0010_90 extends BaseFrame {

    /**响应码*/
    public static HashMap DIC_RESPONSE_CODE = new HashMap(){{
        put(0,"0|Success");
        put(1,"1|Module busy");
        put(2,"2|Parameter error");
        put(3,"3|Read failure");
        put(4,"4|Authentication failure");
        put(5,"5|Block format error");
        put(6,"6|Other errors");
    }};

    public Frame_0010_90() {
        super();
    }

    /** flag3 和 KeyData 为空字符串时不写入 */
    public Frame_0010_90(String flag1 , String MD, String flag2,String LEN,String flag3,String KeyData ) {
        super();
        try {
            this._CW = new ControlWord();
            this._CW._CW_8_11 = "0010";
            this._CW._CW_MID = (byte)0x90;
            ByteBuffer byteBuffer = ByteBuffer.allocate(256);
            byteBuffer.put(Byte.parseByte(flag1));
            // MD goes through Integer.parseInt and is then narrowed, so values 0–255 fit: "200"
            // becomes byte -56 (0xC8). Values above 255 wrap modulo 256, unlike the Byte.parseByte
            // fields.
            byteBuffer.put((byte)Integer.parseInt(MD));
            byteBuffer.put(Byte.parseByte(flag2));
            byteBuffer.put(Byte.parseByte(LEN));
            // The four bytes are flag1, MD, flag2 and LEN, always written.
            int len = 4;
            if (!"".equals(flag3)){
                byteBuffer.put(Byte.parseByte(flag3));
                len+=1;
            }
            if (!"".equals(KeyData)){
                // The key bytes follow a two-byte count. A 6-byte key adds 8, so with flag3 the
                // total is 4+1+8 = 13.
                byte[] keyDataByte = Helper_String.hexStringToBytes(KeyData);
                byteBuffer.put(Helper_Protocol.ReverseIntToU16Bytes(keyDataByte.length));
                len += 2;
                len+=keyDataByte.length;
                byteBuffer.put(keyDataByte);
            }
            _Data = new byte[len];
            System.arraycopy(byteBuffer.array(), 0, _Data, 0, _Data.length);
            this._Data_Len = this._Data.length;
        } catch (Exception e) {
            Strings.logError(e,Strings.builder("Frame_0010_90(),Error！"),"Debug");
        }

    }

    @Override
    public String GetReturnData() {
        // A multi-byte reply is rendered as hex text. A single byte outside 0–6 yields null.
        if (_Data.length > 1)
            return Helper_String.PrintHexString(_Data);
        else
            return (String) DIC_RESPONSE_CODE.get((int) _Data[0]);
    }

}
