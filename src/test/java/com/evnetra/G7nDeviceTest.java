/*
 * Checks that a G7N serial loads DeviceLinkManager with G7's power, switch, properties, LED and
 * key managers. Its RS485 link is a Rs485SamLink that moves bytes over the PESAM port at 19200
 * with even parity. UHF, HF and IRDA keep G7's links.
 */
package com.evnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Play;

/**
 * G7N: G7's managers, with RS485 over the PESAM port.
 */
@RunWith(RobolectricTestRunner.class)
public class G7nDeviceTest {

	@Before
	public void device() {
		Play.serial("G7NT3157000000001");
	}

	@Test
	public void detectsTheG7nManagers() {
		assertEquals(Adapt.DEVICE_TYPE_G7N, Adapt.getDeviceType());
		Play.managers(app.device.manager2.DeviceLinkManager.class, app.device.link.PowerManagerImpl.class,
				app.device.link.SwitchManagerImpl.class, app.device.link.PropertiesManagerImpl.class,
				app.device.link.LedManagerImpl.class, app.device.link.SwitchKeyManager.class);
		assertTrue(Adapt.support("UHF") && Adapt.support("IRDA") && Adapt.support("RS232"));
		// G7N names its scanner model SE955.
		assertEquals("SE955", Adapt.getDeviceModel("SCANNER"));
	}

	@Test
	public void runsRs485OverPesam() {
		LinkManager links = Adapt.getLinkmanagerInstance();
		assertTrue(links.getLink("RS485") instanceof app.device.manager2.Rs485SamLink);
		// The bytes must show up on the PESAM port rather than on a port named RS485.
		Play.roundTrip(links.getLink("RS485"), "PESAM", "19200:E:8:1");
		// the other links and managers are G7's (G7DeviceTest runs them)
		assertSame(links.getLink("UHF"), links.getLink("HF"));
		// IRDA stays the plain IrdaLink, so only RS485 changes from G7.
		assertTrue(links.getLink("IRDA") instanceof app.device.link.IrdaLink);
	}
}
