/*
 * Checks the G2V2 authenticate model two ways. Its command text keeps only the low byte of each
 * field, while a Parcel round trip keeps full int values, including negative ones and values wider
 * than a byte.
 */
package com.lanletix.rfid;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class G2V2AuthenticateModelTest {

	@Test
	public void commandTextAndParcelRoundTrip() {
		G2V2AuthenticateModel m = new G2V2AuthenticateModel(1, 0, 2, 0, 0, 4, 1);
		// After "11,", each of the seven fields gives two hex digits of its low byte (01 00 02 00
		// 00 04 01), followed by six zeros.
		assertEquals("11,01000200000401000000", m.toString());

		G2V2AuthenticateModel sent = new G2V2AuthenticateModel(3, 0x1234, -7, 5, 300, 6, 70000);
		Parcel p = Parcel.obtain();
		sent.writeToParcel(p, 0);
		// The position is rewound so that reading starts at the first written value.
		p.setDataPosition(0);
		G2V2AuthenticateModel got = (G2V2AuthenticateModel) G2V2AuthenticateModel.CREATOR.createFromParcel(p);
		p.recycle();
		assertEquals(3, got._AuthMethod);
		assertEquals(0x1234, got._CustomData);
		assertEquals(-7, got._KeyID);
		assertEquals(5, got._Profile);
		assertEquals(300, got._Offset);
		assertEquals(6, got._BlockCount);
		assertEquals(70000, got._ProtMode);
		assertEquals(sent.toString(), got.toString());
	}

	@Test
	public void eachFieldKeepsItsLowByteOnly() {
		// 0x1AB gives AB, -1 gives FF, 256 gives 00 and -2 gives FE.
		assertEquals("11,ABFF00807F10FE000000",
				new G2V2AuthenticateModel(0x1AB, -1, 256, 0x80, 0x7F, 0x10, -2).toString());
	}
}
