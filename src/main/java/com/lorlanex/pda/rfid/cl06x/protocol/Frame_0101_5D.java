/*
 * Builds the request for control word 0101, mid 0x5D, with no payload. It renders the reply as
 * unsigned decimals joined by "|", reading the sixth field as two bytes, which mirrors the layout
 * Frame_0101_5C writes.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_Byte;

/**
 * 控制字(CW)=0x0101
 * mid=0x5D
 */
public class Frame_0101_5D extends BaseFrame
{

	public Frame_0101_5D() {
		try {
			_CW = new ControlWord();
			_CW._CW_8_11 = "0101";
			_CW._CW_MID = 0x5D;

			_Data_Len = 0;
		} catch (Exception ex) {
			Strings.logError(ex, Strings.builder("Frame_0101_5D(),Error！"), "Debug");
		}
	}

	public Frame_0101_5D(byte[] nData) {
		super(nData);
	}

	@Override
	public String GetReturnData() {
		String rData = "";
		int nResult;
		int nOffset = 0;
		int i = 0;

		// 第6个字段占两个字节，其余字段各占一个字节
		while (nOffset < _Data_Len) {
			if (i == 5) {
				byte[] field = new byte[2];
				System.arraycopy(_Data, nOffset, field, 0, field.length);
				// The 0xffff mask keeps the two-byte value unsigned, from 0 to 65535.
				nResult = Helper_Byte.byte2Short(field) & 0xffff;
				rData = Strings.concat(new StringBuilder().append(rData), nResult, "|");
				nOffset += field.length;
			} else {
				nResult = _Data[nOffset] & 0xff;
				rData = Strings.concat(Strings.builder(rData), nResult, "|");
				nOffset += 1;
			}
			i++;
		}

		// Drops the separator left after the last value. An empty payload returns "".
		if (rData.endsWith("|")) {
			rData = rData.substring(0, rData.length() - 1);
		}

		return rData;
	}

}
