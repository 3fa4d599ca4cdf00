package com.evnetra;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import device.McuPlayer;

@RunWith(RobolectricTestRunner.class)
public class K3aDeviceTest {

	@Before
	public void serial() {
		ShadowSystemProperties.override("ro.serialno", "K3A0C17300000001");
	}

	@Test
	public void detectsTypeAndReadsMcuVersion() {
		McuPlayer mcu = new McuPlayer();
		assertEquals(Adapt.DEVICE_TYPE_K3A, Adapt.getDeviceType());
		assertEquals("7202MCU-1.2.3", Adapt.getDeviceModel("MCU"));
		assertEquals("SE955", Adapt.getDeviceModel("SCANNER"));
	}
}
