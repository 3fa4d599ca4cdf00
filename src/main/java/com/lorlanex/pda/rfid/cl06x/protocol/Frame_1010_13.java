/*
 * Builds the request for control word 1010, mid 0x13, with no payload, and renders the whole reply
 * payload through Helper_String.PrintHexString.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_String;

/**
 * 控制字(CW)=0x1010
 * mid=0x13
 */
public class Frame_1010_13 extends BaseFrame {

    public Frame_1010_13() {
        try {
            _CW = new ControlWord();
            _CW._CW_8_11 = "1010";
            _CW._CW_MID = 0x13;

            _Data_Len = 0;
        } catch (Exception ex) {
            Strings.logError(ex,Strings.builder("Frame_1010_13(),Error！"),"Debug");
        }
    }
    
    public Frame_1010_13(byte[] nData)
    {
        super(nData);
    }

    @Override
    public String GetReturnData() {
        String rData="";
        
        byte[] payload = new byte[_Data.length];
        // An empty payload skips the conversion and returns an empty string.
        if(payload.length>0)
        {
            System.arraycopy(_Data, 0, payload, 0, payload.length);
            rData=Helper_String.PrintHexString(payload);
        }
        return rData;
    }
    
}
