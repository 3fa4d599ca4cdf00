package com.evnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Play;

/**
 * G3: the K3 driver managers (K3DeviceTest runs them), without the backup battery of a K serial.
 */
@RunWith(RobolectricTestRunner.class)
public class G3DeviceTest {

	@Before
	public void device() {
		// RFID 5: UHF; scanner 1; PSAM, ESAM, IRDA; RS232, RS485
		Play.serial("G300517300000001");
	}

	@Test
	public void detectsTheDriverManagers() {
		assertEquals(Adapt.DEVICE_TYPE_G3, Adapt.getDeviceType());
		assertTrue(Adapt.getLinkmanagerInstance() instanceof app.hardware.driver.LinkSelector);
		assertTrue(Adapt.getPowermanagerInstance() instanceof app.hardware.driver.PowerControl);
		assertTrue(Adapt.getSwitchmanagerInstance() instanceof app.hardware.driver.SwitchControl);
		assertTrue(Adapt.getPropertiesInstance() instanceof app.hardware.driver.DeviceInfo);
		assertTrue(Adapt.getLedmanagerInstance() instanceof app.hardware.driver.LedController);
		assertTrue(Adapt.getKeymanagerInstance() instanceof app.hardware.driver.KeyMapper);
	}

	@Test
	public void hasNoBackupBattery() {
		assertTrue(Adapt.support("UHF"));
		assertFalse(Adapt.support("BackupPower"));
		assertEquals("NONE", Adapt.getDeviceModel("BackupPower"));
	}

}
