/*
 * Checks the G7 link managers against fake HAL ports. It covers which managers load, which modules
 * the serial reports and their model names, power, LED and key mapping, the scanner link's
 * trigger, and byte round trips on each HAL port. The scanner checks cover three cases: a normal
 * scan, a trigger pulled and released before any code is presented, and a trigger signalled on a
 * new link before its reader waits.
 */
package com.evnetra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.clouiotech.port.x3a.lib.LED;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cepri.device.utils.Scanner;
import device.Line;
import device.Play;

/**
 * G7: the link managers over the HAL ports, and the scan trigger of the scanner link.
 */
@RunWith(RobolectricTestRunner.class)
public class G7DeviceTest {

	@Before
	public void device() {
		// RFID 3: UHF; scanner 1; PSAM, ESAM, LaserIRDA; RS232, RESAM
		Play.serial("G7AA31B50000001");
	}

	@Test
	public void detectsTheLinkManagers() {
		assertEquals(Adapt.DEVICE_TYPE_G7, Adapt.getDeviceType());
		Play.managers(app.device.link.LinkManagerImpl.class, app.device.link.PowerManagerImpl.class,
				app.device.link.SwitchManagerImpl.class, app.device.link.PropertiesManagerImpl.class,
				app.device.link.LedManagerImpl.class, app.device.link.SwitchKeyManager.class);
	}

	@Test
	public void reportsTheModulesOfTheSerial() {
		// Each name is the assertion message, so a failure says which module was wrong.
		for (String name : new String[] { "UHF", "SCANNER", "PSAM", "ESAM", "LaserIRDA", "MCU", "RS232", "RESAM" })
			assertTrue(name, Adapt.support(name));
		for (String name : new String[] { "HF", "IRDA", "RS485", "BackupPower", "PSAM2" })
			assertFalse(name, Adapt.support(name));
		assertEquals("UHF-3", Adapt.getDeviceModel("UHF"));
		assertEquals("ESAM", Adapt.getDeviceModel("ESAM"));
		assertEquals("LaserIRDA", Adapt.getDeviceModel("LaserIRDA"));
		assertEquals("RESAM", Adapt.getDeviceModel("RESAM"));
		// G7 reports the MCU model 7202MCU-001, and this class creates no MCU player.
		assertEquals("7202MCU-001", Adapt.getDeviceModel("MCU"));
		// An unsupported module reads as NONE.
		assertEquals("NONE", Adapt.getDeviceModel("IRDA"));
	}

	@Test
	public void acceptsPowerShowsTheLedAndTurnsKeys() {
		assertTrue(Adapt.getPowermanagerInstance().enable("UHF"));
		assertFalse(Adapt.getPowermanagerInstance().enable("nothing"));
		// With no BackupPower module, the reported charge is 0.
		assertEquals(0, Adapt.getPowermanagerInstance().getBackupPowerSOC());
		Adapt.getLedmanagerInstance().show(1, 0, 2);
		assertEquals("led(1,0,2)", LED.shown());
		Play.Keys keys = new Play.Keys();
		Adapt.getKeymanagerInstance().setKeyHandler(keys);
		// Native codes 0x43, 0x3D and 0x3E map to F1, L1 and R2.
		Play.press(keys, 0x43, KeyManager.KEY_F1);
		Play.press(keys, 0x3D, KeyManager.KEY_L1);
		Play.press(keys, 0x3E, KeyManager.KEY_R2);
	}

	@Test
	public void triggersTheScannerLink() {
		Link scan = Adapt.getLinkmanagerInstance().getLink("1DSCANNER");
		// 1DSCANNER and SCAN give the same link object.
		assertSame(scan, Adapt.getLinkmanagerInstance().getLink("SCAN"));
		assertTrue(scan.open(""));
		assertTrue(Adapt.getSwitchmanagerInstance().enable("TrigScanner"));
		Scanner.present("4006381333931".getBytes());
		// A code presented after the trigger is read back whole, all 13 bytes.
		assertEquals("4006381333931", new String(Play.read(scan, 13)));
		// a pull ended early gives nothing
		assertTrue(Adapt.getSwitchmanagerInstance().enable("TrigScanner"));
		// The condition is always false, so await only holds the trigger for about 100 ms with
		// nothing presented.
		Play.await(() -> false, 100);
		assertTrue(Adapt.getSwitchmanagerInstance().disable("TrigScanner"));
		// Released before any code was presented, the link has nothing to read.
		assertEquals(0, Play.read(scan, 1).length);
		// a pull right after a link is made, before its reader thread waits, still scans
		app.device.link.ScannerLink next = new app.device.link.ScannerLink();
		// The signal comes before any read, so the link must keep it until its reader thread
		// starts waiting.
		next.signal(true);
		Scanner.present("9780201633610".getBytes());
		assertEquals("9780201633610", new String(Play.read(next, 13)));
		scan.close();
		// Unknown switch names are refused.
		assertFalse(Adapt.getSwitchmanagerInstance().enable("nothing"));
	}

	@Test
	public void movesBytesThroughTheHalPorts() {
		LinkManager links = Adapt.getLinkmanagerInstance();
		assertSame(links.getLink("UHF"), links.getLink("HF"));
		// pausing leaves the HAL ports as they are
		Adapt.pause();
		Play.roundTrip(links.getLink("UHF"), "RFID", "1:N:115200:100");
		// The settings string 1:N:115200:100 ends up on the RFID port as the five ints 1, 115200,
		// 0, 100, 0.
		assertArrayEquals(new int[] { 1, 115200, 0, 100, 0 }, Line.of("RFID").settings);
		Play.roundTrip(links.getLink("ESAM"), "SecurityUnit", "2:E:9600:100");
		Play.roundTrip(links.getLink("RESAM"), "RESAM", "9600:E:8:1");
		Play.roundTrip(links.getLink("IRDA"), "IRDA", "3:N:1200:100");
		Play.roundTrip(links.getLink("LaserIRDA"), "LaserIRDA", "4:N:1200:100");
		Play.roundTrip(links.getLink("RS232"), "RS232", "9600:N:8:1");
		Play.roundTrip(links.getLink("RS485"), "RS485", "9600:O:8:1");
		// The MCU link runs over the PESAM port. With an empty settings string, the port gets
		// 115200, 8, 0, 1, 0.
		Play.roundTrip(links.getLink("MCU"), "PESAM", "");
		assertArrayEquals(new int[] { 115200, 8, 0, 1, 0 }, Line.of("PESAM").settings);
		// the card's answer to reset comes at open, then each APDU gets its reply
		Link psam = links.getLink("PSAM");
		Line.of("PESAM").feed(new byte[] { 0x3B, 0x02 });
		assertTrue(psam.open(""));
		assertArrayEquals(new byte[] { 0x3B, 0x02 }, Play.read(psam, 2));
		// From here on, the PESAM port answers each APDU with its second byte followed by 0x90
		// 0x00, so the command with 0x84 gets 0x84 0x90 0x00.
		Play.answer("PESAM", apdu -> new byte[] { apdu[1], (byte) 0x90, 0 });
		assertArrayEquals(new byte[] { (byte) 0x84, (byte) 0x90, 0 }, psam.xfer(new byte[] { 0, (byte) 0x84, 0, 0, 8 }, 0, 5));
		psam.close();
		// G7 has no PSAM2 link, so the lookup gives null.
		assertNull(links.getLink("PSAM2"));
		Adapt.resume();
	}
}
