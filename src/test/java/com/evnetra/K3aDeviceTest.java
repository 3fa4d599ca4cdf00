/*
 * Checks that a K3A serial picks the core device managers and that each one reaches the hardware
 * through the Power, Switch and LED libraries or through framed requests to the MCU. Before each
 * test, device() sets the serial and resets one shared McuPlayer: it makes the player answer and
 * clears its request log. Tests then compare Power and Switch line states and the MCU requests
 * sent with the expected values. The key and link tests wait on events that arrive while the test
 * runs, and pause/resume tests follow the MCU line as it is released and taken back.
 */
package com.evnetra;

import static org.junit.Assert.assertArrayEquals;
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

import java.util.List;

import device.McuPlayer;
import device.Play;

/**
 * K3A: the core managers over McuController's framing on /dev/ttyMT1.
 */
@RunWith(RobolectricTestRunner.class)
public class K3aDeviceTest {

	/**
	 * One player serves every test of the class, so whatever a test changes on it must be reset in
	 * device().
	 */
	static McuPlayer mcu;

	@Before
	public void device() {
		// RFID C: UHF and HF; scanner 1; PSAM, ESAM, IRDA; RS232, RS485
		Play.serial("K3A0C17300000001");
		// The player is built only on the first run; later runs reuse it.
		if (mcu == null)
			mcu = new McuPlayer();
		// A test may leave the player silent. Resetting it here stops that test's version-less MCU
		// model from reaching the next test.
		mcu.silent = false;
		// Clearing the log makes mcu.sent() list only the requests of the current test.
		mcu.requests.clear();
	}

	@Test
	public void detectsTheK3aManagers() {
		assertEquals(Adapt.DEVICE_TYPE_K3A, Adapt.getDeviceType());
		assertEquals("3.33", Adapt.getVersion());
		// These are the six core manager classes a K3A serial is expected to select.
		Play.managers(app.device.core.LinkRouter.class, app.device.core.PowerControl.class,
				app.device.core.SwitchController.class, app.device.core.DeviceProperties.class,
				app.device.core.LedController.class, app.device.core.KeyDecoder.class);
	}

	@Test
	public void reportsModulesAndAsksTheMcuForItsVersion() {
		assertEquals("K3A0C17300000001", Adapt.getSN());
		assertEquals(android.os.Build.VERSION.RELEASE, Adapt.getSystemVersion());
		// Every listed module must be supported for this serial; RESAM and an unknown name must
		// not be.
		for (String name : new String[] { "UHF", "HF", "SCANNER", "PSAM", "ESAM", "IRDA", "MCU", "RS232", "RS485",
				"BackupPower", "TrigScanner" })
			assertTrue(name, Adapt.support(name));
		assertFalse(Adapt.support("RESAM"));
		assertFalse(Adapt.support("nothing"));
		assertEquals("UHF-12", Adapt.getDeviceModel("UHF"));
		// The module name is matched without regard to case, so "hf" finds the HF model.
		assertEquals("HF-12", Adapt.getDeviceModel("hf"));
		assertEquals("SE955", Adapt.getDeviceModel("SCANNER"));
		assertEquals("NONE", Adapt.getDeviceModel("RESAM"));
		// While the MCU answers, its model carries the reported version. When the player is
		// silent, the model falls back to "7202MCU-001".
		assertEquals("7202MCU-1.2.3", Adapt.getDeviceModel("MCU"));
		mcu.silent = true;
		assertEquals("7202MCU-001", Adapt.getDeviceModel("MCU"));
	}

	@Test
	public void powersLinesThroughPowerAndTheMcu() {
		PowerManager power = Adapt.getPowermanagerInstance();
		assertTrue(power.enable("UHF"));
		assertEquals(true, Power.state(1));
		assertTrue(power.disable("UHF"));
		assertEquals(false, Power.state(1));
		// ESAM is the MCU's level 0x100 and threshold, never a Power line
		assertTrue(power.enable("ESAM"));
		assertEquals(List.of("12:01000000", "24:01000000"), mcu.sent());
		assertNull(Power.state(7));
		mcu.requests.clear();
		assertTrue(power.enable("RS232"));
		assertEquals(List.of("10:00000038", "12:00380000", "24:00100028"), mcu.sent());
		assertEquals(true, Power.state(10));
		assertFalse(power.enable("nothing"));
		// UHF was disabled above, so check reports it as off.
		assertFalse(power.check("UHF"));
		// The backup SOC is read from Power level 1: 77 set there comes back as 77.
		Power.setLevel(1, 77);
		assertEquals(77, power.getBackupPowerSOC());
	}

	@Test
	public void switchesThroughSwitchAndTheMcu() {
		SwitchManager switches = Adapt.getSwitchmanagerInstance();
		assertTrue(switches.enable("PSAM"));
		assertEquals(true, Switch.state(5));
		assertTrue(switches.disable("PSAM"));
		assertEquals(false, Switch.state(5));
		assertTrue(switches.enable("ESAM"));
		assertTrue(switches.disable("ESAM"));
		// Each ESAM enable and disable sends two requests; only the second request differs between
		// on and off.
		assertEquals(List.of("12:40000000", "24:40000000", "12:40000000", "24:00004000"), mcu.sent());
		assertFalse(switches.enable(null));
	}

	@Test
	public void showsTheLedThroughTheK3aCall() {
		// The arguments pass unchanged to the K3A LED call, so 0xFF00 shows as 65280.
		Adapt.getLedmanagerInstance().show(1, 0xFF00, 3);
		assertEquals("led_k3a(1,65280,3)", LED.shown());
	}

	@Test
	public void turnsHeldKeysIntoDownAndUp() {
		Play.Keys keys = new Play.Keys();
		assertTrue(Adapt.getKeymanagerInstance().setKeyHandler(keys));
		Play.press(keys, 67, KeyManager.KEY_F1);
		Play.press(keys, 63, KeyManager.KEY_TRIG);
		Play.press(keys, 313, KeyManager.KEY_R2);
		// a change of key gives up for the old one, then down for the new one
		keys.events.clear();
		// Key events arrive while the test runs, so each step waits up to 2000 ms. Holding 310
		// gives down 21; switching to 312 gives up 21, then down 22; release gives up 22.
		Switch.hold(310);
		assertTrue(Play.await(() -> keys.events.contains("down 21"), 2000));
		Switch.hold(312);
		assertTrue(Play.await(() -> keys.events.contains("down 22"), 2000));
		Switch.release();
		assertTrue(Play.await(() -> keys.events.contains("up 22"), 2000));
		assertEquals(List.of("down 21", "up 21", "down 22", "up 22"), keys.events);
		// an unknown key code is no key
		keys.events.clear();
		Switch.hold(999);
		// No event within 400 ms shows that code 999 maps to no key.
		assertFalse(Play.await(() -> !keys.events.isEmpty(), 400));
		Switch.release();
		// Removing the handler stops later tests from feeding this recorder.
		Adapt.getKeymanagerInstance().setKeyHandler(null);
	}

	@Test
	public void pauseAndResumeActOnlyOnARealChange() {
		assertEquals("7202MCU-1.2.3", Adapt.getDeviceModel("MCU"));
		Adapt.pause();
		// A second pause in a row changes nothing, so one resume is enough to restore the MCU.
		Adapt.pause();
		assertEquals("7202MCU-001", Adapt.getDeviceModel("MCU"));
		Adapt.resume();
		assertEquals("7202MCU-1.2.3", Adapt.getDeviceModel("MCU"));
		// the MCU link takes the line; a resume while running must not take it back
		Link link = Adapt.getLinkmanagerInstance().getLink("MCU");
		// Opening the MCU link takes the line. The model falls back until the link closes, even
		// across a resume.
		assertTrue(link.open("9600:N:8:1"));
		Adapt.resume();
		assertEquals("7202MCU-001", Adapt.getDeviceModel("MCU"));
		link.close();
		assertEquals("7202MCU-1.2.3", Adapt.getDeviceModel("MCU"));
	}

	@Test
	public void configuresOnlyTheThreeMcuPorts() {
		// Port 3 is refused.
		assertFalse(app.device.core.McuController.getInstance().configureSerial(3, 9600, 8, 0, 0, false));
	}

	@Test
	public void keepsTheMcuThreadWhileTheMcuLinkTakesTheLine() {
		app.device.core.McuController controller = app.device.core.McuController.getInstance();
		Link link = Adapt.getLinkmanagerInstance().getLink("MCU");
		// port data goes out in every cycle while the line is taken and given back
		for (int i = 0; i < 100; i++) {
			controller.writeSerial(0, new byte[64], 0, 64);
			assertTrue(link.open("9600:N:8:1"));
			// This condition is never true, so the call simply waits 5 ms.
			Play.await(() -> false, 5);
			link.close();
			Play.await(() -> false, 5);
		}
		assertTrue(controller.isAlive());
		assertEquals("7202MCU-1.2.3", Adapt.getDeviceModel("MCU"));
	}

	@Test
	public void movesBytesThroughEveryLink() {
		LinkManager links = Adapt.getLinkmanagerInstance();
		// UHF and HF resolve to one link object.
		assertSame(links.getLink("UHF"), links.getLink("hf"));
		Play.mcuRoundTrip(links.getLink("UHF"), mcu, 0, "115200:N:8:1");
		// Opening UHF at 115200 sends the recorded port-setup request.
		assertTrue(mcu.sent().contains("4:0001C20008000001030805"));
		Play.mcuRoundTrip(links.getLink("ESAM"), mcu, 2, "9600:E:8:2");
		Play.mcuRoundTrip(links.getLink("1DSCANNER"), mcu, 1, "9600:N:8:1");
		// Opening the 1D scanner link also sets switch 102.
		assertEquals(true, Switch.state(102));
		// IRDA and RS485 share one link.
		assertSame(links.getLink("IRDA"), links.getLink("RS485"));
		mcu.requests.clear();
		Play.mcuRoundTrip(links.getLink("RS232"), mcu, 1, "9600:O:8:1");
		// The RS232 open at 9600 with odd parity sends these two port requests.
		assertTrue(mcu.sent().contains("16:000094703201"));
		assertTrue(mcu.sent().contains("16:000003E83200"));
		// PSAM: the block read at open, then APDUs through the MCU
		Link psam = links.getLink("PSAM");
		assertTrue(psam.open(""));
		// The bytes read right after open must equal the player's card block.
		assertArrayEquals(mcu.block, Play.read(psam, 4));
		// The card replies with the APDU's second byte, then 90 00: {0, A4, 4, 0} gives {A4, 90,
		// 00}.
		mcu.payload = apdu -> new byte[] { apdu[1], (byte) 0x90, 0 };
		assertArrayEquals(new byte[] { (byte) 0xA4, (byte) 0x90, 0 }, psam.xfer(new byte[] { 0, (byte) 0xA4, 4, 0 }, 0, 4));
		psam.close();
		// The player stands by while the MCU link runs raw bytes on /dev/ttyMT1 at 230400.
		mcu.standBy(true);
		Play.roundTrip(links.getLink("MCU"), "/dev/ttyMT1", "230400:N:8:1");
		mcu.standBy(false);
		// K3A has no RESAM link.
		assertNull(links.getLink("RESAM"));
	}
}
