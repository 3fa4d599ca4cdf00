/*
 * Builds the payload for a control word "0010", message 0x42 frame from a "byte|hex|byte" string,
 * and turns the first byte of a reply into a "code|text" string through DIC_RESPONSE_CODE.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_String;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class Frame_0010_42 extends BaseFrame{
    public static HashMap DIC_RESPONSE_CODE = new HashMap(){{
        this.put(0x00, "0|Locking success");
        this.put(0x01, "1|Other errors");
    }};

    public Frame_0010_42(){}

    /***
     * 发送
     * @param data 字段以|分隔: 字节|十六进制串|字节
     */
    public Frame_0010_42(String data)
    {
        try {
            this._CW = new ControlWord();
            this._CW._CW_8_11 = "0010";
            this._CW._CW_MID = 0x42;
            ByteBuffer b = ByteBuffer.allocate(256);
            int length = 0;
            String[] PasswordInfo;
            if ((PasswordInfo = data.split("\\|")).length == 3) {
                b.put((byte) Integer.parseInt(PasswordInfo[0]));
                b.put(Helper_String.hexStringToBytes(PasswordInfo[1]));
                // Counts one byte, the hex field at two characters per byte, then one byte, so
                // "1|00000000|0" gives 1 + 4 + 1 = 6. Any other field count leaves length 0 and
                // the payload empty.
                length = 1 + PasswordInfo[1].length() / 2 + 1;
                b.put(Byte.parseByte(PasswordInfo[2]));
            }
            _Data = new byte[length];
            System.arraycopy(b.array(), 0, this._Data, 0, this._Data.length);
            _Data_Len = this._Data.length;
        }
        catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0010_42(),Error！"), "Debug");
        }
    }

    /***
     * 接收
     */
    public Frame_0010_42(byte[] val){
        super(val);
    }

    @Override
    public String GetReturnData(){
        // The status byte is signed, so values from 0x80 up turn negative. Only 0 and 1 are in the
        // map, and any other code returns null.
        return (String) DIC_RESPONSE_CODE.get((int)_Data[0]);
    }
}
