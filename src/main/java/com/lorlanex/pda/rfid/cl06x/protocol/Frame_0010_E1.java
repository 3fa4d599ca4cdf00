/*
 * Sends a control word "0010", message 0xE1 frame with no payload, and renders a reply as
 * "id,value" items joined by "&".
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_String;

public class Frame_0010_E1 extends BaseFrame{
    //region 发送

    /***
     * 发送
     */
    public Frame_0010_E1()
    {
        try
        {
            this._CW = new ControlWord();
            this._CW._CW_8_11 = "0010";
            this._CW._CW_MID = (byte) 0xE1;
            _Data_Len = 0;
        }
        catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0010_E1(),Error！"), "Debug");
        }
    }

    //endregion 发送

    //region 接收


    /***
     * 接收
     */
    public Frame_0010_E1(byte[] val){
        super(val);
    }

    @Override
    public String GetReturnData(){
        // Data is read in 5-byte records: one id byte, then four value bytes passed to
        // Bytes2String. The trailing "&" is cut off, and empty data yields an empty string.
        String str = "";
        // 每项5字节: 1字节编号 + 4字节值
        for (int i = 0; i < _Data.length; i+=5)
        {
            str = str
                    + _Data[i] + ","
                    + Helper_String.Bytes2String(_Data,i + 1,4)
                    + "&";
        }
        if (str.endsWith("&")) str = str.substring(0,str.length() - 1);
        return str;
    }

    //endregion 接收

}
