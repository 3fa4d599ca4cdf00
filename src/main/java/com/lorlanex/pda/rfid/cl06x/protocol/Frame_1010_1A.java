/*
 * Builds the request for control word 1010, mid 0x1A, from two decimal strings, and renders the
 * reply payload through Helper_String.PrintHexString.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_String;

import java.nio.ByteBuffer;

/**
 * 控制字(CW)=0x1010
 * mid=0x1A
 */
public class Frame_1010_1A extends BaseFrame {

    public Frame_1010_1A(String mCID, String mSID) {
        try {
        _CW = new ControlWord();
        _CW._CW_8_11 = "1010";
        _CW._CW_MID = 0x1A;

        ByteBuffer lMessage = ByteBuffer.allocate(256);

        // mCID becomes the first payload byte and mSID the second, so the payload is always two
        // bytes. Each must parse within -128 to 127; otherwise the exception is logged and _Data
        // is not assigned here.
        lMessage.put(Byte.parseByte(mCID));
        lMessage.put(Byte.parseByte(mSID));
        _Data = new byte[2];

        System.arraycopy(lMessage.array(), 0, _Data, 0, _Data.length);

        _Data_Len=_Data.length;
        }
	    catch (Exception ex)
	    {
	        Strings.logError(ex,Strings.builder("Frame_1010_1A(),Error！"),"Debug");
	    }
    }

    public Frame_1010_1A(byte[] nData)
    {
    	super(nData);
    }
    
    public Frame_1010_1A() 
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
