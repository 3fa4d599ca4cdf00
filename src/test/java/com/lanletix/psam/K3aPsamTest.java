package com.lanletix.psam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.clouiotech.port.x3a.lib.Power;
import com.clouiotech.port.x3a.lib.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Arrays;
import java.util.List;

import device.McuPlayer;

/** K3A: the PSAM link reads the card's block and transfers its APDUs through the MCU. */
@RunWith(RobolectricTestRunner.class)
public class K3aPsamTest {

	@Before
	public void serial() {
		ShadowSystemProperties.override("ro.serialno", "K3A0C17300000001");
	}

	@Test
	public void opensTransfersAndClosesThroughMcu() {
		McuPlayer mcu = new McuPlayer();
		mcu.block = new byte[] { 0x3B, 0x6D, 0x00, 0x00, 0x57 };
		// the card answers with the APDU's last byte, then 90 00
		mcu.payload = apdu -> new byte[] { apdu[apdu.length - 1], (byte) 0x90, 0x00 };
		PSAM psam = PSAMReader.getPSAM();
		assertArrayEquals(mcu.block, psam.open("9600"));
		assertEquals(true, Power.state(5));
		assertEquals(true, Switch.state(5));
		assertArrayEquals(new byte[] { 0x08, (byte) 0x90, 0x00 }, psam.xfer(new byte[] { 0x00, (byte) 0x84, 0x00, 0x00, 0x08 }, 0, 5));
		psam.close();
		assertEquals(false, Switch.state(5));
		assertEquals(false, Power.state(5));
		List<String> sent = mcu.sent();
		assertEquals(Arrays.asList("26:0002", "27:0084000008", "26:0000"), sent.subList(sent.size() - 3, sent.size()));
		// K3A has one slot: PSAM2 has no link
		assertNull(PSAMReader.getPSAM2().open("9600"));
	}
}
