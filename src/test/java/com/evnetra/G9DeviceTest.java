/*
 * Checks that a G9 serial loads the default link manager, the RFID/PSAM switch manager and the
 * serial-based properties. UHF support is asked of HALMisc and follows whatever fitUHF set, while
 * the other modules come from the serial. The switch manager routes RFID and the PSAM slot through
 * HALMisc and triggers the scanner.
 */
package com.evnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cepri.device.utils.HALMisc;
import cepri.device.utils.Scanner;
import device.Play;

/**
 * G9: the default link manager and the RFID/PSAM routing of HALMisc.
 */
@RunWith(RobolectricTestRunner.class)
public class G9DeviceTest {

	@Before
	public void device() {
		// RFID 9: HF; scanner 2; PSAM, IRDA; RS485
		Play.serial("G9AA925200000001");
	}

	@Test
	public void detectsTheG9Managers() {
		assertEquals(Adapt.DEVICE_TYPE_G9, Adapt.getDeviceType());
		Play.managers(app.device.config.DefaultLinkManager.class, app.device.link.PowerManagerImpl.class,
				app.device.config.RfidPsamSwitchManager.class, app.device.config.SnDeviceProperties.class,
				app.device.link.LedManagerImpl.class, app.device.link.SwitchKeyManager.class);
	}

	@Test
	public void asksTheHalForUhfAndReadsTheRestFromTheSerial() {
		// fitUHF sets what the HAL answers, so the same serial reports UHF only when the HAL says
		// it is fitted.
		HALMisc.fitUHF(false);
		assertFalse(Adapt.support("UHF"));
		HALMisc.fitUHF(true);
		assertTrue(Adapt.support("UHF"));
		assertEquals("7202G9-UHF", Adapt.getDeviceModel("UHF"));
		assertTrue(Adapt.support("HF") && Adapt.support("PSAM") && Adapt.support("PSAM2") && Adapt.support("IRDA"));
		assertFalse(Adapt.support("ESAM") || Adapt.support("RS232") || Adapt.support("BackupPower"));
		assertEquals("HF-9", Adapt.getDeviceModel("HF"));
		// PSAM2 reports the PSAM model name.
		assertEquals("PSAM", Adapt.getDeviceModel("PSAM2"));
		assertEquals("RS485", Adapt.getDeviceModel("RS485"));
		// A switch-only name such as TrigScanner has no model and reads NONE.
		assertEquals("NONE", Adapt.getDeviceModel("TrigScanner"));
	}

	@Test
	public void routesRfidAndPsamAndTriggersTheScanner() {
		SwitchManager switches = Adapt.getSwitchmanagerInstance();
		assertTrue(switches.enable("UHF"));
		// Enabling UHF sets route 1, and enabling HF sets route 0.
		assertEquals(1, HALMisc.rfidRoute());
		assertTrue(switches.enable("HF"));
		assertEquals(0, HALMisc.rfidRoute());
		switches.enable("UHF");
		switches.disable("UHF");
		// Disabling UHF also leaves the route at 0.
		assertEquals(0, HALMisc.rfidRoute());
		assertTrue(switches.enable("PSAM2"));
		assertEquals(1, HALMisc.psamSlot());
		assertTrue(switches.disable("PSAM2"));
		assertEquals(0, HALMisc.psamSlot());
		// An unknown name is refused.
		assertFalse(switches.enable("nothing"));
		Link scan = Adapt.getLinkmanagerInstance().getLink("SCAN");
		assertTrue(scan.open(""));
		assertTrue(switches.enable("TrigScanner"));
		Scanner.present("G9".getBytes());
		assertEquals("G9", new String(Play.read(scan, 2)));
		scan.close();
		// the links are G7's (G7DeviceTest runs them), with PSAM2 on the PSAM link
		LinkManager links = Adapt.getLinkmanagerInstance();
		// PSAM2 gives the PSAM link object itself.
		assertSame(links.getLink("PSAM"), links.getLink("PSAM2"));
	}
}
