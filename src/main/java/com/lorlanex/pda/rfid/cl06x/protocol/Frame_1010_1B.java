/*
 * Builds the request for control word 1010, mid 0x1B, from a hex string, and renders the reply
 * payload through Helper_String.PrintHexString.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_String;

import java.nio.ByteBuffer;

/**
 * 控制字(CW)=0x1010
 * mid=0x1B
 */
public class Frame_1010_1B extends BaseFrame {

    public Frame_1010_1B(String mTID) {
        try {
        _CW = new ControlWord();
        _CW._CW_8_11 = "1010";
        _CW._CW_MID = 0x1B;

        ByteBuffer lMessage = ByteBuffer.allocate(256);
        int nOffset = 0;

        // Commas are stripped before decoding, so "E2,00,34" is passed as "E20034". The decoded
        // bytes become the whole payload, up to the 256-byte staging buffer, and any failure is
        // only logged.
        byte tByte[] = Helper_String.hexStringToBytes(mTID.replace(",", ""));

        lMessage.put(tByte);

        _Data = new byte[nOffset+tByte.length];
        System.arraycopy(lMessage.array(), 0, _Data, 0, _Data.length);

        _Data_Len=_Data.length;
        }
        catch (Exception ex)
        {
            Strings.logError(ex,Strings.builder("Frame_1010_1B(),Error！"),"Debug");
        }
    }

    public Frame_1010_1B(byte[] nData)
    {
        super(nData);
    }
    
    public Frame_1010_1B() 
    {
    }
    
    @Override
    public String GetReturnData()
    {
        String rData="";
        
        byte[] payload = new byte[_Data.length];
        // An empty payload returns an empty string.
        if(payload.length>0)
        {
            System.arraycopy(_Data, 0, payload, 0, payload.length);
            rData=Helper_String.PrintHexString(payload);
        }
        return rData;
    }

}
