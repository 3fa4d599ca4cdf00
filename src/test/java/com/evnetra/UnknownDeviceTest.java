/*
 * Checks the fallbacks when a serial names no device: the unknown type, no module support, no
 * links, and null managers whose calls succeed without effect. Calling the private loader directly
 * shows which type number each serial prefix selects, with longer prefixes winning. It also shows
 * how device and switch names map to numbers, ignoring case.
 */
package com.evnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import device.Play;

/**
 * A serial of 8 characters or fewer: no device, the null managers. While the type stays unknown,
 * the serial table can be read again for each prefix.
 */
@RunWith(RobolectricTestRunner.class)
public class UnknownDeviceTest {

	@Before
	public void device() {
		// Eight characters are too few, so the type stays unknown.
		Play.serial("K3A01234");
	}

	@Test
	public void givesTheNullManagers() {
		assertEquals(Adapt.DEVICE_TYPE_UNKNOWN, Adapt.getDeviceType());
		assertEquals("K3A01234", Adapt.getSN());
		assertFalse(Adapt.support("UHF"));
		assertEquals("NONE", Adapt.getDeviceModel("SCANNER"));
		assertNull(Adapt.getLinkmanagerInstance().getLink("UHF"));
		// The null power manager accepts known names but refuses unknown ones, and reports an SOC
		// of 0.
		assertTrue(Adapt.getPowermanagerInstance().enable("UHF"));
		assertFalse(Adapt.getPowermanagerInstance().disable("nothing"));
		assertEquals(0, Adapt.getPowermanagerInstance().getBackupPowerSOC());
		assertTrue(Adapt.getSwitchmanagerInstance().enable("TrigScanner"));
		assertFalse(Adapt.getSwitchmanagerInstance().disable(null));
		Adapt.getLedmanagerInstance().show(1, 2, 3);
		assertTrue(Adapt.getKeymanagerInstance().setKeyHandler(new Play.Keys()));
		Adapt.pause();
		Adapt.resume();
		// init(null) still succeeds on an unknown device.
		assertTrue(Adapt.init(null));
	}

	@Test
	public void readsLongerPrefixesFirst() throws Exception {
		// Called by reflection so the table can be read again for each serial.
		Method load = Adapt.class.getDeclaredMethod("loadDeviceType");
		load.setAccessible(true);
		// Each row gives a serial and its expected type. "G7PF…" gives 12 while "G7P…" gives 11,
		// so the longer prefix is tried first. "G7P00001" has only eight characters and gives 0,
		// as does the empty serial.
		String[][] table = { { "G3000000001", "2" }, { "g3a000000001", "4" }, { "K3000000001", "1" },
				{ "K3B000000001", "5" }, { "K3A000000001", "3" }, { "G6A000000001", "6" }, { "K6A000000001", "8" },
				{ "G7PF00000001", "12" }, { "G7P000000001", "11" }, { "G7NT00000001", "10" },
				{ "G7N000000001", "7" }, { "G9A000000001", "9" }, { "820000000001", "2080" },
				{ "X1A000000001", "0" }, { "G7P00001", "0" }, { "", "0" } };
		for (String[] row : table) {
			Play.serial(row[0]);
			assertEquals(row[0], Integer.parseInt(row[1]), load.invoke(null));
		}
	}

	@Test
	public void namesDevicesIgnoringCase() {
		String[] names = { "UHF", "hf", "Scanner", "1DSCANNER", "PSAM", "RESAM", "esam", "IRDA", "MCU", "RS232",
				"RS485", "backuppower", "LaserIRDA", "PSAM2", "TrigScanner", "SCAN", "bakeupPower", null };
		// Both converters give the same number for each name, ignoring case. "SCAN", "bakeupPower"
		// and null give 0.
		int[] numbers = { 1, 2, 3, 3, 5, 6, 7, 8, 9, 10, 11, 12, 16, 17, 102, 0, 0, 0 };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], numbers[i], Device.convertDevice(names[i]));
			assertEquals(names[i], numbers[i], SwitchManager.convertSwitch(names[i]));
		}
	}
}
