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
		assertTrue(Adapt.getLinkmanagerInstance() instanceof app.device.manager2.DeviceLinkManager);
		assertTrue(Adapt.getPowermanagerInstance() instanceof app.device.link.PowerManagerImpl);
		assertTrue(Adapt.getSwitchmanagerInstance() instanceof app.device.link.SwitchManagerImpl);
		assertTrue(Adapt.getPropertiesInstance() instanceof app.device.link.PropertiesManagerImpl);
		assertTrue(Adapt.getLedmanagerInstance() instanceof app.device.link.LedManagerImpl);
		assertTrue(Adapt.getKeymanagerInstance() instanceof app.device.link.SwitchKeyManager);
		assertTrue(Adapt.support("UHF") && Adapt.support("IRDA") && Adapt.support("RS232"));
		assertEquals("SE955", Adapt.getDeviceModel("SCANNER"));
	}

	@Test
	public void runsRs485OverPesamAndTheSharedManagers() {
		LinkManager links = Adapt.getLinkmanagerInstance();
		assertTrue(links.getLink("RS485") instanceof app.device.manager2.Rs485SamLink);
		Play.roundTrip(links.getLink("RS485"), "PESAM", "19200:E:8:1");
		assertSame(links.getLink("UHF"), links.getLink("HF"));
		Play.roundTrip(links.getLink("IRDA"), "IRDA", "1:N:1200:100");
		assertTrue(Adapt.getPowermanagerInstance().enable("IRDA"));
		Adapt.getLedmanagerInstance().show(1, 1, 1);
		Play.Keys keys = new Play.Keys();
		Adapt.getKeymanagerInstance().setKeyHandler(keys);
		Play.press(keys, 0x3C, KeyManager.KEY_L2);
	}
}
