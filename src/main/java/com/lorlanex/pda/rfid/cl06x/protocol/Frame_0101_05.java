/*
 * Builds the request for control word 0101, mid 0x05, with no payload, and formats the reply's
 * first two payload bytes as unsigned decimals joined by "|".
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

/**
 * 控制字(CW)=0x0101
 * mid=0x05
 */
public class Frame_0101_05 extends BaseFrame {
    public Frame_0101_05()
    {
        try
        {
            _CW = new ControlWord();
            _CW._CW_8_11 = "0101";
            _CW._CW_MID = 5;

            _Data_Len=0;
        }
        catch (Exception ex)
        {
            Strings.logError(ex,Strings.builder("Frame_0101_05(),Error！"),"Debug");
        }
    }

    public Frame_0101_05(byte[] nData)
    {
        super(nData);
    }

    @Override
    public String GetReturnData()
    {
        String rData="";
        int nResult;

        // 返回两个无符号字节，以"|"分隔
        nResult=_Data[0]&0xff;
        // For example, bytes 0x01 and 0xC8 give "1|200". A payload shorter than two bytes throws
        // ArrayIndexOutOfBoundsException.
        rData=nResult+"|";
        nResult=_Data[1]&0xff;
        rData+=nResult;

        return rData;
    }
}
