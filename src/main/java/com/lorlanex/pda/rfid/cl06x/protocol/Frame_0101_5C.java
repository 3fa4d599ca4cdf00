/*
 * Encodes a "|"-separated list of decimal parameters into the payload of control word 0101, mid
 * 0x5C, and maps the reply's first byte to "code|text" through DIC_RESPONSE_CODE. Frame_0101_5D
 * reads back the same field widths.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * 控制字(CW)=0x0101
 * mid=0x5C
 */
public class Frame_0101_5C extends BaseFrame {

	public Frame_0101_5C() {
	}

	// 参数以"|"分隔；第6个参数占两个字节，其余各占一个字节
	public Frame_0101_5C(String mData) {
		try {
			_CW = new ControlWord();
			_CW._CW_8_11 = "0101";
			_CW._CW_MID = 0x5C;

			ByteBuffer lMessage = ByteBuffer.allocate(256);
			int nOffset = 0;

			String[] arrayData = mData.split("\\|");
			for (int i = 0; i < arrayData.length; i++) {
				if (i == 5) {
					// The sixth field must fit a signed short and is written high byte first, so
					// "1|2|3|4|5|300|6" gives 1,2,3,4,5,0x01,0x2C,6, which is eight bytes. Every
					// other field must fit -128 to 127. A bad number throws and is rethrown with
					// its message appended, and so does an empty string, which splits into one
					// empty field.
					short n5 = Short.parseShort(arrayData[i]);
					// 要先给高位再给低位
					lMessage.put((byte) ((n5 >> 8) & 0xff));
					lMessage.put((byte) ((n5) & 0xff));
					nOffset += 2;
				} else {
					lMessage.put(Byte.parseByte(arrayData[i]));
					nOffset += 1;
				}
			}

			_Data = new byte[nOffset];
			System.arraycopy(lMessage.array(), 0, _Data, 0, _Data.length);

			_Data_Len = _Data.length;

		} catch (RuntimeException ex) {
			throw new RuntimeException(Strings.builder("Frame_0101_5C(),Error！").append(ex.getMessage()).toString());
		}
	}

	@Override
	public String GetReturnData() {
		// 返回: 0x00 OK
		// 0x01 失败
		byte tByte = _Data[0];

		// The argument and the map keys both box to Byte, so they match. Codes that are not listed
		// give null.
		return (String) DIC_RESPONSE_CODE.get(tByte);
	}

	// 00 OK
	// 01 失败
	public static HashMap<Byte, String> DIC_RESPONSE_CODE = new HashMap<>();
	static
	{
		DIC_RESPONSE_CODE.put((byte)0, "0|OK");
		DIC_RESPONSE_CODE.put((byte)1, "1|Failed");
	}
}
