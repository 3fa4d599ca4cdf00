/*
 * Drives the G6 MCU managers against a scripted MCU player and fake serial lines. It checks
 * manager choice and module support, and the exact MCU requests of power and switch calls. It also
 * checks byte round trips on every link while the adapter is paused, reads in pieces and after
 * close on the plain lines, and McuBridge frames up to 272 bytes while the MCU link is opened and
 * closed under a busy channel. The player is static, and setup resets its silent flag and request
 * log, so each test starts with an answering MCU and no requests.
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
import java.util.function.UnaryOperator;

import device.Line;
import device.McuPlayer;
import device.Play;

/**
 * G6: the MCU managers over McuBridge's channels on /dev/ttyMT1.
 */
@RunWith(RobolectricTestRunner.class)
public class G6DeviceTest {

	static McuPlayer mcu;

	@Before
	public void device() {
		// RFID 4: UHF; scanner 3; PSAM, ESAM, IRDA, MCU; RS232, RS485
		Play.serial("G6AA43F30000001");
		if (mcu == null)
			mcu = new McuPlayer();
		// A test that silences the player would otherwise leave the later tests without version
		// replies.
		mcu.silent = false;
		mcu.requests.clear();
	}

	@Test
	public void detectsTheMcuManagersAndReadsTheVersion() {
		assertEquals(Adapt.DEVICE_TYPE_G6, Adapt.getDeviceType());
		Play.managers(app.mcu.LinkManagerImpl.class, app.mcu.PowerController.class,
				app.mcu.SwitchController.class, app.mcu.DeviceProperties.class,
				app.mcu.LedController.class, app.mcu.KeyCodeManager.class);
		assertTrue(Adapt.support("UHF") && Adapt.support("ESAM") && Adapt.support("RS485"));
		assertTrue(!Adapt.support("HF") && !Adapt.support("BackupPower"));
		assertEquals("E480", Adapt.getDeviceModel("SCANNER"));
		assertEquals("7202MCU-1.2.3", Adapt.getDeviceModel("MCU"));
		mcu.silent = true;
		// With the player silent, the version read gets no answer and the model drops to
		// 7202MCU-001 instead of failing.
		assertEquals("7202MCU-001", Adapt.getDeviceModel("MCU"));
	}

	@Test
	public void drivesPinsAndLevelsPowerSwitchesLedAndKeys() {
		PowerManager power = Adapt.getPowermanagerInstance();
		assertTrue(power.enable("ESAM"));
		assertTrue(power.disable("ESAM"));
		assertTrue(Adapt.getSwitchmanagerInstance().enable("ESAM"));
		// The ESAM power and switch calls all go to the MCU. The list keeps them in call order, so
		// the switch's two requests come last.
		assertEquals(List.of("12:01000000", "24:01000000", "12:01000000", "24:00000100", "12:00040000",
				"24:00040000"), mcu.sent());
		assertTrue(power.enable("RS232"));
		assertEquals(true, Power.state(10));
		Power.setLevel(1, 55);
		// getBackupPowerSOC returns the level set through Power.setLevel(1, ...), here 55.
		assertEquals(55, power.getBackupPowerSOC());
		assertTrue(Adapt.getSwitchmanagerInstance().disable("RS232"));
		assertEquals(false, Switch.state(10));
		Adapt.getLedmanagerInstance().show(1, 1, 500);
		assertEquals("led(1,1,500)", LED.shown());
		Play.Keys keys = new Play.Keys();
		Adapt.getKeymanagerInstance().setKeyHandler(keys);
		// Native key code 87 must reach the handler as KEY_F3.
		Play.press(keys, 87, KeyManager.KEY_F3);
		// Unsetting the handler leaves the key manager without this test's collector.
		Adapt.getKeymanagerInstance().setKeyHandler(null);
	}

	@Test
	public void movesBytesThroughEveryLink() {
		LinkManager links = Adapt.getLinkmanagerInstance();
		// The links are driven while the adapter is paused, and the resume at the end must bring
		// the MCU version back.
		Adapt.pause();
		// UHF and HF give one link object, so the UHF round trip covers both.
		assertSame(links.getLink("UHF"), links.getLink("HF"));
		Play.mcuRoundTrip(links.getLink("UHF"), mcu, 0, "115200:N:8:1");
		Play.mcuRoundTrip(links.getLink("ESAM"), mcu, 2, "9600:E:8:1");
		assertSame(links.getLink("IRDA"), links.getLink("RS232"));
		// Cleared so the contains check below sees only the requests made for the IRDA round trip.
		mcu.requests.clear();
		Play.mcuRoundTrip(links.getLink("IRDA"), mcu, 1, "2400:N:8:1");
		assertTrue(mcu.sent().contains("16:000094703201"));
		Play.roundTrip(links.getLink("SCAN"), "/dev/ttyMT3", "9600:N:8:1");
		assertEquals(true, Switch.state(102));
		Play.roundTrip(links.getLink("RS485"), "/dev/ttyMT2", "9600:E:8:1");
		Link psam = links.getLink("PSAM");
		// PSAM opens with an empty settings string.
		assertTrue(psam.open(""));
		// The first bytes read after open are the player's block.
		assertArrayEquals(mcu.block, Play.read(psam, 4));
		// xfer sends the 5-byte command and returns the reply in the same call, here 0x90 0x00.
		assertArrayEquals(new byte[] { (byte) 0x90, 0 }, psam.xfer(new byte[] { 0, (byte) 0xB0, 0, 0, 2 }, 0, 5));
		psam.close();
		// The player stands by only while the raw round trip uses /dev/ttyMT1, and it is back
		// before resume reads the version.
		mcu.standBy(true);
		Play.roundTrip(links.getLink("MCU"), "/dev/ttyMT1", "230400:N:8:1");
		mcu.standBy(false);
		Adapt.resume();
		assertEquals("7202MCU-1.2.3", Adapt.getDeviceModel("MCU"));
	}

	@Test
	public void readsTheLinesInPiecesAndFailsOnceClosed() {
		LinkManager links = Adapt.getLinkmanagerInstance();
		for (String[] l : new String[][] { { "SCAN", "/dev/ttyMT3" }, { "RS485", "/dev/ttyMT2" } }) {
			Link link = links.getLink(l[0]);
			assertTrue(link.open("9600:N:8:1"));
			// Input is cleared before feeding, so the reads see only the three bytes fed here.
			link.clear_input();
			Line.of(l[1]).feed(new byte[] { 9, 8, 7 });
			// A read of 2 takes 9 and 8 and leaves 7 for the next read.
			assertArrayEquals(new byte[] { 9, 8 }, Play.read(link, 2));
			assertArrayEquals(new byte[] { 7 }, Play.read(link, 1));
			link.close();
			// After close, read returns -1, not 0 or leftover bytes.
			assertEquals(-1, link.read(new byte[4], 0, 4));
		}
	}

	@Test
	public void bridgesFramesUpTo272BytesOnThreeChannels() throws InterruptedException {
		LinkManager links = Adapt.getLinkmanagerInstance();
		app.mcu.McuBridge bridge = app.mcu.McuBridge.getInstance();
		// configureSerial refuses channel 3 with false.
		assertFalse(bridge.configureSerial(3, 9600, 8, 0, 0, true));
		Link psam = links.getLink("PSAM");
		UnaryOperator<byte[]> payload = mcu.payload;
		// The player answers with 272 bytes, and the finally puts its old payload back so later
		// tests get normal replies.
		mcu.payload = data -> new byte[272];
		try {
			assertEquals(272, psam.xfer(new byte[] { 1 }, 0, 1).length);
		} finally {
			mcu.payload = payload;
		}
		// A 273-byte command is one byte over the limit, so xfer gives null.
		assertNull(psam.xfer(new byte[273], 0, 273));
		// the poll thread outlives the MCU link taking the line while a channel sends
		Link uhf = links.getLink("UHF");
		assertTrue(uhf.open("115200:N:8:1"));
		// 64 * 200 = 12800 bytes keep the UHF channel busy while the loop opens and closes the MCU
		// link 100 times, 3 ms per step.
		uhf.write(new byte[64 * 200]);
		Link line = links.getLink("MCU");
		for (int i = 0; i < 100; i++) {
			line.open("230400:N:8:1");
			Thread.sleep(3);
			line.close();
			Thread.sleep(3);
		}
		uhf.close();
		// 0x00010203 is the 1.2.3 of the model string. Reading it after the loop shows the bridge
		// still answers.
		assertEquals(0x00010203, bridge.readVersion());
	}
}
