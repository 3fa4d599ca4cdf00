package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_String;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class Frame_0010_43 extends BaseFrame{
    public static HashMap DIC_RESPONSE_CODE = new HashMap(){{
        this.put(0x00, "0|The query is successful");
        this.put(0x01, "1|Other errors");
    }};
    public static HashMap DIC_LOCK = new HashMap(){{
        this.put(0x00, "lock");
        this.put(0x01, "unlock");
    }};
    //region 发送

    public Frame_0010_43(){}

    /***
     * 发送
     * @param data 字段以|分隔: 字节|十六进制串|字节
     */
    public Frame_0010_43(String data){
        try
        {
            this._CW = new ControlWord();
            this._CW._CW_8_11 = "0010";
            this._CW._CW_MID = 0x43;
            ByteBuffer b = ByteBuffer.allocate(256);
            int length = 0;
            String[] PasswordInfo;
            // This uses the same three-field layout as 0x42. Any other field count gives an empty
            // payload.
            if ((PasswordInfo = data.split("\\|")).length == 3) {
                b.put((byte) Integer.parseInt(PasswordInfo[0]));
                b.put(Helper_String.hexStringToBytes(PasswordInfo[1]));
                // For "0|A1B2|1" this is 1 + 2 + 1 = 4 bytes.
                length = 1 + PasswordInfo[1].length() / 2 + 1;
                b.put(Byte.parseByte(PasswordInfo[2]));
            }
            this._Data = new byte[length];
            System.arraycopy(b.array(), 0, this._Data, 0, this._Data.length);
            this._Data_Len = this._Data.length;
        }
        catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0010_42(),Error！"), "Debug");
        }
    }

    //endregion 发送

    /***
     * 接收
     */
    public Frame_0010_43(byte[] val){
        super(val);
    }

    //region 接收机

    @Override
    public String GetReturnData(){
        // A nonzero status returns its code text, as in the other frames; codes outside 0..1 give
        // null. A zero status returns "0|" followed by the lock state in the third byte.
        if (_Data[0] != 0x00){
            return (String) DIC_RESPONSE_CODE.get((int)_Data[0]);
        }else{
            return Strings.builder("0|").append(_Data[2]).toString();
        }
    }

    //endregion 接收
}
