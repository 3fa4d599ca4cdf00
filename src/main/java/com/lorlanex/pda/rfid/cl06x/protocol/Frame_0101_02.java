/*
 * Builds the request for control word 0101, mid 0x02, with no payload, and reports the reply's
 * first payload byte as a decimal string. A failure while building is rethrown as a
 * RuntimeException that carries the original message.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

/**
 * 控制字(CW)=0x0101
 * mid=0x02
 */
public class Frame_0101_02 extends BaseFrame
{
    public Frame_0101_02()
    {
        try
        {
            _CW = new ControlWord();
            _CW._CW_8_11 = "0101";
            _CW._CW_MID = 2;

            _Data_Len=0;
        }
        catch (RuntimeException ex)
        {
            throw new RuntimeException(Strings.builder("Frame_0101_02(),Error！").append(ex.getMessage()).toString());
        }
    }

    @Override
    public String GetReturnData()
    {
        // The byte is printed signed: 0x05 gives "5" and 0xFF gives
        // "-1".
        return Byte.toString(_Data[0]);
    }
}
