/*
 * Builds the payload for a control word "0010", message 0xE0 frame from "id,hex" items joined by
 * "&", and maps the first byte of a reply to a "code|text" entry of DIC_RESPONSE_CODE, or to null
 * outside 0..6.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_String;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class Frame_0010_E0 extends BaseFrame{
    public static HashMap DIC_RESPONSE_CODE = new HashMap(){{
        this.put(0x00, "0|Configuration is successful");
        this.put(0x01, "1|Parameter not support");
        this.put(0x02, "2|IMJ parameter Error");
        this.put(0x03, "3|DNQ parameter Error");
        this.put(0x04, "4|ANT parameter Error");
        this.put(0x05, "5|ANT2 parameter Error");
        this.put(0x06, "6|Save failed");
    }};
    //region 发送

    public Frame_0010_E0(){}

    /***
     * 发送
     * @param data Item,Value,&为分隔符
     */
    public Frame_0010_E0(String data)
    {
        try {
            this._CW = new ControlWord();
            this._CW._CW_8_11 = "0010";
            this._CW._CW_MID = (byte) 0xE0;
            ByteBuffer b = ByteBuffer.allocate(256);
            String[] ParamInfo;
            for (String s: (ParamInfo = data.split("\\&"))) {
                String[] p;
                // Each item adds its id byte, parsed with Byte.parseByte so it must lie in
                // -128..127, then its hex value. For example, "1,00&2,0102" writes 1 + 1 + 1 + 2 =
                // 5 bytes.
                b.put(Byte.parseByte((p = s.split(","))[0])); b.put(Helper_String.hexStringToBytes(p[1]));
            }
            // The size is taken from the buffer position, so it always matches the bytes written.
            this._Data = new byte[b.position()];
            System.arraycopy(b.array(), 0, this._Data, 0, this._Data.length);
            _Data_Len = this._Data.length;
        }
        catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0010_E0(),Error！"), "Debug");
        }
    }

    //endregion 发送

    /***
     * 接收
     */
    public Frame_0010_E0(byte[] val){
        super(val);
    }

    @Override
    public String GetReturnData(){
        return (String) DIC_RESPONSE_CODE.get((int)_Data[0]);
    }

}
