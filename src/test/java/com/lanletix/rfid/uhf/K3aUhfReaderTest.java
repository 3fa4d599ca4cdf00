/*
 * Runs the UHF reader on a K3A, where the module sits behind the simulated MCU's virtual port 0.
 * On main-battery power, tag operations are refused when an antenna is set above 25 dBm. One test
 * walks through opening with and without the MCU answering, GB and 6B reads, that power limit, and
 * the power switches that OpenConnect and CloseConnect turn.
 */
package com.lanletix.rfid.uhf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.clouiotech.port.x3a.lib.Power;
import com.lanletix.rfid.EPCModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import device.McuPlayer;
import device.UhfModule;

/** K3A: the "UHF" link is virtual port 0 of the MCU, and main-battery power is limited. */
@RunWith(RobolectricTestRunner.class)
public class K3aUhfReaderTest {

	@Before
	public void serial() {
		ShadowSystemProperties.override("ro.serialno", "K3A0100000000001");
	}

	@Test
	public void j9OverMcuPortWithPowerLimit() throws Exception {
		McuPlayer mcu = new McuPlayer();
		UhfModule module = new UhfModule();
		// Port 0's traffic through the MCU player reaches this module.
		mcu.ports[0] = module;
		List<EPCModel> tags = new CopyOnWriteArrayList<>();
		UHF reader = UHFReader.getUHFInstance();

		// With the MCU silent, OpenConnect fails and returns false.
		mcu.silent = true; // the MCU opens no virtual port: the reader is not open
		assertFalse(reader.OpenConnect(false, tags::add));
		mcu.silent = false;
		assertTrue(reader.OpenConnect(false, tags::add));
		assertEquals(Boolean.TRUE, Power.state(1));
		assertEquals("0|OK", reader.GetGB("1|0"));
		// Both antennas report 25, which is within the limit.
		module.power = new byte[] { 1, 25, 2, 25 }; // 25 dBm is allowed
		assertEquals("0|Configuration is successful", reader.Get6B("2|0|0"));
		// Waits up to 3 s for both tags, the GB one and the 6B one.
		for (long end = System.currentTimeMillis() + 3000; tags.size() < 2 && System.currentTimeMillis() < end;)
			Thread.sleep(10);
		EPCModel gb = tags.get(0), b6 = tags.get(1);
		assertEquals("GB", gb._TagType);
		assertEquals("30001234", gb._EPC);
		assertEquals("E200112233445566", gb._TID);
		assertEquals(1, gb._ANT_NUM);
		assertEquals("6B", b6._TagType);
		assertEquals("E200112233445566", b6._TID);
		assertEquals("0A0B", b6._UserData);
		assertEquals(2, b6._ANT_NUM);
		assertEquals(-55.8, b6.RSSI(), 0.05);

		// over 25 dBm on main battery: no tag operation goes out
		assertEquals(0, UHFReader._Config.SetANTPowerParam(2, 30));
		// Counts requests before the refused calls. Each refused call adds only a power query, so
		// two requests are added and no tag command goes out.
		int sent = module.requests.size();
		assertEquals("99|Cant using power over 25 dBm when using Main Battery", reader.Read_EPC("1|0"));
		assertEquals("99|Cant using power over 25 dBm when using Main Battery", reader.DestroyGB("0"));
		assertEquals(sent + 2, module.requests.size()); // the two power queries only

		// Opening with true also turns power switch 12 on. The read at 30 dBm that was refused
		// above now succeeds.
		assertTrue(reader.OpenConnect(true, tags::add));
		assertEquals(Boolean.TRUE, Power.state(12));
		assertEquals("0|Configuration is successful", reader.Read_EPC("1|0"));
		reader.CloseConnect();
		// CloseConnect turns both power switches off.
		assertEquals(Boolean.FALSE, Power.state(1));
		assertEquals(Boolean.FALSE, Power.state(12));
	}
}
