/*
 * Checks that a K6 serial uses the MTK link selector and the same MCU managers as G6, and that the
 * RFID link runs on its own port /dev/ttyMT2. The link is exercised while the device is paused,
 * then resumed, and only the ESAM link's type is checked here.
 */
package com.evnetra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Line;
import device.McuPlayer;
import device.Play;

/**
 * K6: G6's MCU managers, with the RFID link on /dev/ttyMT2.
 */
@RunWith(RobolectricTestRunner.class)
public class K6DeviceTest {

	/**
	 * Shared by the tests of the class and created only once.
	 */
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
		Play.managers(app.hardware.mtk.MtkLinkSelector.class, app.mcu.PowerController.class,
				app.mcu.SwitchController.class, app.mcu.DeviceProperties.class,
				app.mcu.LedController.class, app.mcu.KeyCodeManager.class);
		assertTrue(Adapt.support("UHF") && !Adapt.support("HF") && Adapt.support("BackupPower"));
		assertEquals("7202MCU-1.2.3", Adapt.getDeviceModel("MCU"));
	}

	@Test
	public void runsTheRfidLinkOnItsOwnLine() {
		LinkManager links = Adapt.getLinkmanagerInstance();
		Link rfid = links.getLink("uhf");
		assertTrue(rfid instanceof app.hardware.mtk.MtkSerialLink);
		Adapt.pause();
		// Bytes must go both ways on /dev/ttyMT2 at 115200.
		Play.roundTrip(rfid, "/dev/ttyMT2", "115200:N:8:1");
		// a short read leaves the rest on the port; a failed read gives no data
		assertTrue(rfid.open("115200:N:8:1"));
		Line.of("/dev/ttyMT2").feed(new byte[] { 1, 2, 3, 4, 5 });
		// Five bytes are fed. A 3-byte read returns 3, and the remaining two bytes, 4 and 5, stay
		// for the next read.
		assertEquals(3, rfid.read(new byte[3], 0, 3));
		assertArrayEquals(new byte[] { 4, 5 }, Play.read(rfid, 2));
		rfid.close();
		// Reading after close gives -1 and no data.
		assertEquals(-1, rfid.read(new byte[4], 0, 4));
		Adapt.resume();
		// the other links are G6's (G6DeviceTest runs them)
		assertTrue(links.getLink("ESAM") instanceof app.mcu.ChannelLink);
	}
}
