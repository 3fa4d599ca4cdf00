/*
 * Builds the payload for a control word "0010", message 0x53 frame from "byte|optional" text: one
 * leading byte, then id-1 optional parameters, each with a 16-bit length. The first byte of a
 * reply is mapped to a "code|text" entry of DIC_RESPONSE_CODE, or to null outside 0..10.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_Protocol;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Frame_0010_53 extends BaseFrame{
    public static HashMap DIC_RESPONSE_CODE = new HashMap(){{
        this.put(0, "0|OK");
        this.put(1, "1|The antenna pore parameter error");
        this.put(2, "2|Select read parameter error");
        this.put(3, "3|CRC check error");
        this.put(4, "4|Power shortage");
        this.put(5, "5|Kill password error");
        this.put(6, "6|Insufficient permissions");
        this.put(7, "7|Authentication failed");
        this.put(8, "8|Other tag error");
        this.put(9, "9|Tag lost");
        this.put(10, "10|Instruction error");
    }};

    public Frame_0010_53()
    {
    }

    /***
     * 发送
     * @param data 字段以|分隔: 字节|可选参数(可选)
     */
    public Frame_0010_53(String data)
    {
        try
        {
            this._CW = new ControlWord();
            this._CW._CW_8_11 = "0010";
            this._CW._CW_MID = 0x53;
            ByteBuffer b = ByteBuffer.allocate(256);
            int length = 0;
            String[] ParamInfo;
            // An empty or non-numeric first field makes parseInt throw. The exception is only
            // logged, and _Data is left unassigned.
            if ((ParamInfo = data.split("\\|")).length >= 1) {
                b.put((byte) Integer.parseInt(ParamInfo[0]));
                length = 1;
            }
            if (ParamInfo.length == 2)
            {
                for (Map.Entry item : (Set<Map.Entry>) GetOptionalParam(ParamInfo[1]).entrySet())
                {
                    // Only id 1 is handled. Other keys, masked to 0..255, are neither written nor
                    // counted.
                    switch ((byte)item.getKey()&0x00FF)
                    {
                        case 1:
                            b.put((byte) 1);
                            b.put(Helper_Protocol.ReverseIntToU16Bytes(((byte[])item.getValue()).length));
                            b.put((byte[])item.getValue());
                            // This is one id byte, a two-byte length and the value, so a 4-byte
                            // value after the leading byte gives 1 + 1 + 2 + 4 = 8 bytes.
                            length += 1 + 2 + ((byte[])item.getValue()).length;
                    }
                }
            }
            this._Data = new byte[length];
            System.arraycopy(b.array(), 0, this._Data, 0, this._Data.length);
            _Data_Len = this._Data.length;
        }
        catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0010_53(),Error！"), "Debug");
        }
    }

    /***
     * 接收
     */
    public Frame_0010_53(byte[] val){
        super(val);
    }

    @Override
    public String GetReturnData(){
        return (String) DIC_RESPONSE_CODE.get((int)_Data[0]);
    }
}
