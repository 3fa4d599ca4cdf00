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
		Play.managers(app.hardware.driver.LinkSelector.class, app.hardware.driver.PowerControl.class,
				app.hardware.driver.SwitchControl.class, app.hardware.driver.DeviceInfo.class,
				app.hardware.driver.LedController.class, app.hardware.driver.KeyMapper.class);
	}

	@Test
	public void hasNoBackupBattery() {
		assertTrue(Adapt.support("UHF"));
		assertFalse(Adapt.support("BackupPower"));
		assertEquals("NONE", Adapt.getDeviceModel("BackupPower"));
	}

}
