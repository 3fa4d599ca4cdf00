/*
 * Encodes a "|"-separated parameter list into the payload of control word 1010, mid 0x06. The
 * reply's first byte is mapped through DIC_RESPONSE_CODE, where 0 means success and 1 means
 * failure.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_Protocol;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * 控制字(CW)=0x1010
 * mid=0x06
 */
public class Frame_1010_06 extends BaseFrame {

	public Frame_1010_06() {}

	public Frame_1010_06(String mData) {
		try {
			_CW = new ControlWord();
			_CW._CW_8_11 = "1010";
			_CW._CW_MID = 6;

			ByteBuffer lMessage = ByteBuffer.allocate(256);
			int nOffset = 0;
			String[] arrayData;

			arrayData = mData.split("\\|");
			// With two or more fields, the first is written as four bytes by ReverseLongToU32Bytes
			// and the rest as signed bytes, so "500|1|2|3" gives seven bytes. With one field the
			// payload is empty. A bad number is logged, and this constructor then leaves _Data
			// unassigned.
			if (arrayData.length > 1) {
				// 第一个参数占四个字节
				lMessage.put(Helper_Protocol.ReverseLongToU32Bytes(Long.parseLong(arrayData[0])));
				nOffset += 4;
				for (int i = 1; i < arrayData.length; i++) {
					lMessage.put(Byte.parseByte(arrayData[i]));
					nOffset += 1;
				}
			}

			_Data = new byte[nOffset];
			System.arraycopy(lMessage.array(), 0, _Data, 0, _Data.length);

			_Data_Len = _Data.length;
		}
		catch (Exception ex) {
			Strings.logError(ex,Strings.builder("Frame_1010_06(),Error！"),"Debug");
		}
	}

	public Frame_1010_06(byte[] nData) {
		super(nData);
	}

	@Override
	public String GetReturnData() {
		// The int cast matches the Integer keys. Other codes give null.
		return (String)DIC_RESPONSE_CODE.get((int)_Data[0]);
	}


	public static HashMap DIC_RESPONSE_CODE=new HashMap(){
		{
			put(0,"0|Configuration is successful");
			put(1,"1|Configuration failed");
		}
	};
}
