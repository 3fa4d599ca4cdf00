package com.evnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cepri.device.utils.HALMisc;
import device.Play;

/**
 * G7PF: the G7P managers with the second compat properties.
 */
@RunWith(RobolectricTestRunner.class)
public class G7pfDeviceTest {

	@Before
	public void device() {
		Play.serial("G7PF9A80000000001");
	}

	@Test
	public void detectsTheSecondCompatProperties() {
		assertEquals(Adapt.DEVICE_TYPE_G7PF, Adapt.getDeviceType());
		assertTrue(Adapt.getPropertiesInstance() instanceof app.device.compat.CompatDeviceV2);
		assertTrue(Adapt.getLinkmanagerInstance() instanceof app.device.compat.PsamAliasLinkManager);
		assertTrue(Adapt.getSwitchmanagerInstance() instanceof app.device.compat.PsamSwitchManager);
		assertEquals(1, HALMisc.dev());
		assertTrue(Adapt.support("HF") && Adapt.support("LaserIRDA"));
		assertFalse(Adapt.support("UHF") || Adapt.support("PSAM") || Adapt.support("SCANNER"));
		assertEquals("SE4750", Adapt.getDeviceModel("SCANNER"));
		assertTrue(Adapt.getSwitchmanagerInstance().enable("PSAM2"));
		assertEquals(1, HALMisc.psamSlot());
		Play.roundTrip(Adapt.getLinkmanagerInstance().getLink("HF"), "RFID", "1:N:115200:100");
	}
}
