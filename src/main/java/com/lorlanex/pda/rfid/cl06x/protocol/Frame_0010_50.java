/*
 * Builds the payload for a control word "0010", message 0x50 frame. It writes two leading bytes,
 * then optional numbered parameters, each an id byte followed by its value bytes. The first byte
 * of a reply is looked up in DIC_RESPONSE_CODE, giving "code|text", or null for codes outside
 * 0..5.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_Protocol;
import com.util.Helper.Helper_String;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class Frame_0010_50 extends BaseFrame{
    public static HashMap DIC_RESPONSE_CODE = new HashMap(){{
        this.put(0, "0|OK");
        this.put(1, "1|The antenna pore parameter error");
        this.put(2, "2|Select read parameter error");
        this.put(3, "3|TID read parameter error");
        this.put(4, "4|Userdata read parameter error");
        this.put(5, "5|Other parameter error");
    }};

    //region 发送

    public Frame_0010_50(){}

    /***
     * 发送
     * @param data 字段以|分隔: 字节|字节|可选参数(可选),可选参数以&为分隔符,每项为 编号,十六进制值
     */
    public Frame_0010_50(String data)
    {
        try
        {
            _CW = new ControlWord();
            _CW._CW_8_11 = "0010";
            _CW._CW_MID = 0x50;
            ByteBuffer b = ByteBuffer.allocate(256);
            String[] ParamInfo = data.split("\\|");
            // With fewer than two "|" fields this throws. The exception is only logged, and this
            // constructor never assigns _Data.
            b.put((byte) Integer.parseInt(ParamInfo[0]));
            b.put((byte) Integer.parseInt(ParamInfo[1]));
            int length = 2;
            if (ParamInfo.length == 3) {
                String[] OptionalParam;
                // Each "&"-separated item is "id,hex". For example, "1|0|2,01" adds 1 + 1 bytes
                // after the leading two, so _Data holds 4 bytes.
                for (String s : (OptionalParam = ParamInfo[2].split("\\&"))) {
                    String[] p;
                    // Only the literal text "1" takes this branch. An id written as "01" goes the
                    // plain way, without a length prefix.
                    if ((p = s.split(",", 0))[0].equals("1"))
                    {
                        b.put(Byte.parseByte(p[0]));
                        length += 1;
                        // 编号1的值前加上16位长度
                        p[1] = Helper_String.PrintHexString(Helper_Protocol.ReverseIntToU16Bytes(p[1].length() / 2)) + p[1];
                        byte[] val = Helper_String.hexStringToBytes(p[1]);
                        b.put(val);
                        length += val.length;

                    }
                    else
                    {
                        b.put(Byte.parseByte(p[0]));
                        length += 1;
                        byte[] val = Helper_String.hexStringToBytes(p[1]);
                        b.put(val);
                        length += val.length;
                    }
                }
            }
            this._Data = new byte[length];
            System.arraycopy(b.array(), 0, this._Data, 0, this._Data.length);
            Helper_String.PrintHexString(_Data);
            _Data_Len = this._Data.length;
        }
        catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0010_50(),Error！"), "Debug");
        }
    }

    //endregion 发送

    //region 接收

    /***
     * 接收
     */
    public Frame_0010_50(byte[] val){
        super(val);
    }

    @Override
    public String GetReturnData(){
        return (String) DIC_RESPONSE_CODE.get((int)_Data[0]);
    }

    //endregion 接收机
}
