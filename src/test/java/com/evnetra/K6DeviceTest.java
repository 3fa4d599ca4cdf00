package com.evnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.McuPlayer;
import device.Play;

/**
 * K6: G6's MCU managers, with the RFID link on /dev/ttyMT2.
 */
@RunWith(RobolectricTestRunner.class)
public class K6DeviceTest {

	static McuPlayer mcu;

	@Before
	public void device() {
		Play.serial("K6AA51F30000001");
		if (mcu == null)
			mcu = new McuPlayer();
	}

	@Test
	public void detectsTheMtkLinksAndTheMcuManagers() {
		assertEquals(Adapt.DEVICE_TYPE_K6, Adapt.getDeviceType());
		assertTrue(Adapt.getLinkmanagerInstance() instanceof app.hardware.mtk.MtkLinkSelector);
		assertTrue(Adapt.getPowermanagerInstance() instanceof app.mcu.PowerController);
		assertTrue(Adapt.getSwitchmanagerInstance() instanceof app.mcu.SwitchController);
		assertTrue(Adapt.getPropertiesInstance() instanceof app.mcu.DeviceProperties);
		assertTrue(Adapt.getLedmanagerInstance() instanceof app.mcu.LedController);
		assertTrue(Adapt.getKeymanagerInstance() instanceof app.mcu.KeyCodeManager);
		assertTrue(Adapt.support("UHF") && !Adapt.support("HF") && Adapt.support("BackupPower"));
		assertEquals("7202MCU-1.2.3", Adapt.getDeviceModel("MCU"));
	}

	@Test
	public void runsTheRfidLinkOnItsOwnLine() {
		LinkManager links = Adapt.getLinkmanagerInstance();
		Link rfid = links.getLink("uhf");
		assertTrue(rfid instanceof app.hardware.mtk.MtkSerialLink);
		Adapt.pause();
		Play.roundTrip(rfid, "/dev/ttyMT2", "115200:N:8:1");
		Adapt.resume();
		assertNotSame(rfid, links.getLink("ESAM"));
		Play.mcuRoundTrip(links.getLink("ESAM"), mcu, 2, "9600:N:8:1");
		assertTrue(Adapt.getPowermanagerInstance().enable("UHF"));
		Adapt.getLedmanagerInstance().show(0, 0, 0);
		Play.Keys keys = new Play.Keys();
		Adapt.getKeymanagerInstance().setKeyHandler(keys);
		Play.press(keys, 68, KeyManager.KEY_F2);
	}
}
