/*
 * Builds the request for control word 1010, mid 0x00, with no payload, and formats the reply as
 * three dot-separated numbers. The first is a two-byte value read by Helper_Protocol.U16BytesToInt
 * from offset 0, and the other two are bytes 2 and 3 read unsigned.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_Protocol;

/**
 * 控制字(CW)=0x1010
 * mid=0x00
 */
public class Frame_1010_00  extends BaseFrame {

	public Frame_1010_00() {
		try {
			_CW = new ControlWord();
			_CW._CW_8_11 = "1010";
			_CW._CW_MID = 0;

			_Data_Len=0;
		}
		catch (Exception ex)
		{
			Strings.logError(ex,Strings.builder("Frame_1010_00(),Error！"),"Debug");
		}
	}

	public Frame_1010_00(byte[] nData)
	{
		super(nData);
	}
	
	@Override
	public String GetReturnData() {
		String rData = "";
		int data = Helper_Protocol.U16BytesToInt(_Data,0);
		rData += data+".";
		
		// The payload needs at least four bytes, or indexing throws.
		data = _Data[2] & 0xFF;
		
		rData +=data+".";
		data = _Data[3] & 0xFF;
		rData +=data;
		
		return rData;
	}

}
