/*
 * Builds the request for control word 0101 with mid 51 (0x33) and no payload, and decodes the
 * whole reply payload as UTF-8 text.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import java.nio.charset.Charset;

/**
 * 控制字(CW)=0x0101
 * mid=0x33
 */
public class Frame_0101_33 extends BaseFrame
{
    public Frame_0101_33()
    {
        try
        {
            _CW = new ControlWord();
            _CW._CW_8_11 = "0101";
            _CW._CW_MID = 51;

            _Data_Len=0;
        }
        catch (Exception ex)
        {
            Strings.logError(ex,Strings.builder("Frame_0101_33(),Error！"),"Debug");
        }
    }

    @Override
    public String GetReturnData()
    {
        // An empty payload yields an empty string.
        return new String(_Data, Charset.forName("utf8"));
    }

}
