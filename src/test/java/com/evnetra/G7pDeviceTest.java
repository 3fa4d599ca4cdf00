/*
 * Checks that a G7P serial loads the compat link, switch, properties and LED managers with G7's
 * power and key managers, and sets the HAL device to 1. The switch manager moves the PSAM slot
 * through HALMisc, and PSAM2 lookups land on the PSAM link. The scanner reads a code after its
 * trigger, and the LED manager lets missing brightness files be.
 */
package com.evnetra;

import static org.junit.Assert.assertEquals;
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
 * G7P: PSAM2 shares the PSAM link, and HALMisc picks the card slot.
 */
@RunWith(RobolectricTestRunner.class)
public class G7pDeviceTest {

	@Before
	public void device() {
		Play.serial("G7PA3113000000001");
	}

	@Test
	public void detectsTheCompatManagers() {
		assertEquals(Adapt.DEVICE_TYPE_G7P, Adapt.getDeviceType());
		Play.managers(app.device.compat.PsamAliasLinkManager.class, app.device.link.PowerManagerImpl.class,
				app.device.compat.PsamSwitchManager.class, app.device.compat.CompatDeviceManager.class,
				app.device.compat.MtkLedManager.class, app.device.link.SwitchKeyManager.class);
		// HALMisc reports device 1 as soon as the G7P managers are in place.
		assertEquals(1, HALMisc.dev());
		assertTrue(Adapt.support("UHF") && Adapt.support("PSAM") && Adapt.support("RS485"));
		assertEquals("PSAM", Adapt.getDeviceModel("PSAM"));
	}

	@Test
	public void picksTheSlotAndTriggersTheScanner() {
		SwitchManager switches = Adapt.getSwitchmanagerInstance();
		// Enabling PSAM2 selects slot 1, and disabling it goes back to slot 0.
		assertTrue(switches.enable("PSAM2"));
		assertEquals(1, HALMisc.psamSlot());
		assertTrue(switches.disable("PSAM2"));
		assertEquals(0, HALMisc.psamSlot());
		LinkManager links = Adapt.getLinkmanagerInstance();
		// Lowercase psam2 still resolves, to the same object as PSAM.
		assertSame(links.getLink("PSAM"), links.getLink("psam2"));
		Link scan = links.getLink("SCAN");
		assertTrue(scan.open(""));
		assertTrue(switches.enable("TrigScanner"));
		Scanner.present("7P".getBytes());
		assertEquals("7P", new String(Play.read(scan, 2)));
		scan.close();
		// the brightness files are the device's: here they are missing and show() lets that be
		Adapt.getLedmanagerInstance().show(255, 0, 0);
	}
}
