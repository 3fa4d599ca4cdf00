/*
 * Checks the K3 driver managers, which G3 also uses: which managers load, which modules the serial
 * reports and their model names, and the power and switch calls that reach the Power and Switch
 * natives. It also checks the backup battery level and the key code mapping. Every serial name
 * lands on one link over /dev/ttySAC1, and a round trip still works on it while the adapter is
 * paused.
 */
package com.evnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.clouiotech.port.x3a.lib.LED;
import com.clouiotech.port.x3a.lib.Power;
import com.clouiotech.port.x3a.lib.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Play;

/**
 * K3: the driver managers over the Power and Switch natives and /dev/ttySAC1.
 */
@RunWith(RobolectricTestRunner.class)
public class K3DeviceTest {

	@Before
	public void device() {
		// RFID 5: UHF; scanner 1; PSAM, ESAM, IRDA; RS232, RS485
		Play.serial("K300517300000001");
	}

	@Test
	public void detectsTheDriverManagers() {
		assertEquals(Adapt.DEVICE_TYPE_K3, Adapt.getDeviceType());
		Play.managers(app.hardware.driver.LinkSelector.class, app.hardware.driver.PowerControl.class,
				app.hardware.driver.SwitchControl.class, app.hardware.driver.DeviceInfo.class,
				app.hardware.driver.LedController.class, app.hardware.driver.KeyMapper.class);
	}

	@Test
	public void reportsTheModulesOfTheSerial() {
		// getSN returns the serial given to Play.serial.
		assertEquals("K300517300000001", Adapt.getSN());
		for (String name : new String[] { "UHF", "SCANNER", "PSAM", "ESAM", "IRDA", "RS232", "RS485", "BackupPower" })
			assertTrue(name, Adapt.support(name));
		assertFalse(Adapt.support("HF"));
		// K3 has no MCU, so its model reads NONE below.
		assertFalse(Adapt.support("MCU"));
		assertEquals("UHF-5", Adapt.getDeviceModel("UHF"));
		assertEquals("NONE", Adapt.getDeviceModel("HF"));
		assertEquals("NONE", Adapt.getDeviceModel("MCU"));
		assertEquals("BackupBattery", Adapt.getDeviceModel("BackupPower"));
	}

	@Test
	public void drivesPowerSwitchesLedAndKeys() {
		PowerManager power = Adapt.getPowermanagerInstance();
		assertTrue(power.enable("UHF"));
		assertEquals(true, Power.state(1));
		// IRDA is powered through line 9
		assertTrue(power.enable("IRDA"));
		assertEquals(true, Power.state(9));
		assertTrue(power.disable("IRDA"));
		assertEquals(false, Power.state(9));
		assertNull(Power.state(8));
		assertFalse(power.enable("nothing"));
		Power.setLevel(0, 42);
		// getBackupPowerSOC returns the level set on Power channel 0, here 42.
		assertEquals(42, power.getBackupPowerSOC());
		assertTrue(Adapt.getSwitchmanagerInstance().enable("TrigScanner"));
		assertEquals(true, Switch.state(102));
		assertTrue(Adapt.getSwitchmanagerInstance().disable("TrigScanner"));
		assertEquals(false, Switch.state(102));
		Adapt.getLedmanagerInstance().show(1, 2, 3);
		// The K3 LED manager passes nothing to the LED native, so shown() stays empty.
		assertEquals("", LED.shown());
		Play.Keys keys = new Play.Keys();
		Adapt.getKeymanagerInstance().setKeyHandler(keys);
		// Native codes 466, 59 and 471 map to F1, TRIG and L1.
		Play.press(keys, 466, KeyManager.KEY_F1);
		Play.press(keys, 59, KeyManager.KEY_TRIG);
		Play.press(keys, 471, KeyManager.KEY_L1);
	}

	@Test
	public void sharesOneSerialLinkAndNeverPauses() {
		LinkManager links = Adapt.getLinkmanagerInstance();
		Link link = links.getLink("UHF");
		for (String name : new String[] { "hf", "SCAN", "1DSCANNER", "IRDA" })
			assertSame(link, links.getLink(name));
		// RS232 and RS485 have no link here, even though the serial supports them.
		assertNull(links.getLink("RS232"));
		assertNull(links.getLink("RS485"));
		Adapt.pause();
		// With the adapter paused, the shared link still runs a round trip at 115200 with even
		// parity.
		Play.roundTrip(link, "/dev/ttySAC1", "115200:E:8:0");
		Adapt.resume();
	}
}
