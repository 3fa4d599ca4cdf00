/*
 * Builds the request for control word 1010, mid 0x01, with no payload. Its GetReturnData ignores
 * any reply payload and always returns an empty string.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

/**
 * 控制字(CW)=0x1010
 * mid=0x01
 */
public class Frame_1010_01 extends BaseFrame {

	public Frame_1010_01() {
		try {
			_CW = new ControlWord();
			_CW._CW_8_11 = "1010";
			_CW._CW_MID = 1;

			_Data_Len=0;
		}
		catch (Exception ex)
		{
			Strings.logError(ex,Strings.builder("Frame_1010_00(),Error！"),"Debug");
		}
	}

	public Frame_1010_01(byte[] nData)
	{
		super(nData);
	}

	@Override
	public String GetReturnData() {
		return "";
	}

}
