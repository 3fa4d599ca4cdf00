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
 * G3: the K3 driver managers, without the backup battery of a K serial over the Power and Switch natives and /dev/ttySAC1.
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
		assertEquals(42, power.getBackupPowerSOC());
		assertTrue(Adapt.getSwitchmanagerInstance().enable("TrigScanner"));
		assertEquals(true, Switch.state(102));
		assertTrue(Adapt.getSwitchmanagerInstance().disable("TrigScanner"));
		assertEquals(false, Switch.state(102));
		Adapt.getLedmanagerInstance().show(1, 2, 3);
		assertEquals("", LED.shown());
		Play.Keys keys = new Play.Keys();
		Adapt.getKeymanagerInstance().setKeyHandler(keys);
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
		assertNull(links.getLink("RS232"));
		assertNull(links.getLink("RS485"));
		Adapt.pause();
		Play.roundTrip(link, "/dev/ttySAC1", "115200:E:8:0");
		Adapt.resume();
	}
}
