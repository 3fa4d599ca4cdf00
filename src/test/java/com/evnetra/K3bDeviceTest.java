/*
 * Checks that a K3B serial selects the variant managers, keeping the core switch controller, and
 * that modules, power, switch, LED, keys and links follow that serial. device() sets the serial
 * and clears the request log of a player shared by all tests of the class. Power and MCU results
 * are read from the Power and Switch line states and from the requests the player records. Pause
 * is shown to release the MCU line until resume.
 */
package com.evnetra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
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
 * K3B: the variant managers over McuController, with the core switch manager.
 */
@RunWith(RobolectricTestRunner.class)
public class K3bDeviceTest {

	/**
	 * Shared by all tests of the class and created only once.
	 */
	static McuPlayer mcu;

	@Before
	public void device() {
		// RFID 9: HF; scanner 2; PSAM, IRDA; RS485
		Play.serial("K3B0925200000001");
		if (mcu == null)
			mcu = new McuPlayer();
		mcu.requests.clear();
	}

	@Test
	public void detectsTheVariantManagers() {
		assertEquals(Adapt.DEVICE_TYPE_K3B, Adapt.getDeviceType());
		// Every manager is a variant class except the switch controller, which stays the core one.
		Play.managers(app.device.variant.VariantLinkRouter.class, app.device.variant.VariantPowerController.class,
				app.device.core.SwitchController.class, app.device.variant.VariantDeviceProperties.class,
				app.device.variant.VariantLedController.class, app.device.variant.VariantKeyDecoder.class);
	}

	@Test
	public void reportsTheModulesOfTheSerial() {
		assertTrue(Adapt.support("HF"));
		// Only the modules of this serial are reported.
		assertTrue(!Adapt.support("UHF") && !Adapt.support("ESAM") && !Adapt.support("RS232"));
		assertTrue(Adapt.support("PSAM") && Adapt.support("IRDA") && Adapt.support("RS485"));
		assertEquals("HF-9", Adapt.getDeviceModel("HF"));
		assertEquals("UE966", Adapt.getDeviceModel("1DSCANNER"));
		// Here the MCU model carries no version, unlike on K3A.
		assertEquals("7202MCU-001", Adapt.getDeviceModel("MCU"));
		assertEquals("BackupBattery", Adapt.getDeviceModel("BackupPower"));
	}

	@Test
	public void powersHfOnLineThreeAndSwitchesLedAndKeys() {
		assertTrue(Adapt.getPowermanagerInstance().enable("HF"));
		assertEquals(true, Power.state(3));
		assertTrue(Adapt.getPowermanagerInstance().disable("HF"));
		assertEquals(false, Power.state(3));
		assertTrue(Adapt.getSwitchmanagerInstance().enable("HF"));
		assertEquals(true, Switch.state(2));
		Adapt.getLedmanagerInstance().show(3, 1, 0);
		// K3B uses the plain LED call, not the K3A one.
		assertEquals("led(3,1,0)", LED.shown());
		Play.Keys keys = new Play.Keys();
		Adapt.getKeymanagerInstance().setKeyHandler(keys);
		Play.press(keys, 311, KeyManager.KEY_R1);
		Adapt.getKeymanagerInstance().setKeyHandler(null);
	}

	@Test
	public void releasesTheMcuLineWhilePaused() {
		Adapt.getPowermanagerInstance().enable("ESAM");
		// Each ESAM enable sends two requests. While paused it sends none; after resume it sends
		// two again.
		assertEquals(2, mcu.sent().size());
		Adapt.pause();
		mcu.requests.clear();
		Adapt.getPowermanagerInstance().enable("ESAM");
		assertEquals(List.of(), mcu.sent());
		Adapt.resume();
		Adapt.getPowermanagerInstance().enable("ESAM");
		assertEquals(2, mcu.sent().size());
	}

	@Test
	public void movesBytesThroughEveryLink() {
		LinkManager links = Adapt.getLinkmanagerInstance();
		Play.mcuRoundTrip(links.getLink("UHF"), mcu, 0, "115200:N:8:1");
		// HF and SCAN share one link, and IRDA is a separate one.
		assertSame(links.getLink("HF"), links.getLink("SCAN"));
		Play.mcuRoundTrip(links.getLink("HF"), mcu, 1, "9600:N:8:1");
		Play.mcuRoundTrip(links.getLink("ESAM"), mcu, 2, "9600:N:8:1");
		Link ir = links.getLink("IRDA");
		assertNotSame(ir, links.getLink("HF"));
		mcu.requests.clear();
		Play.mcuRoundTrip(ir, mcu, 1, "9600:N:8:1");
		// the carrier starts before the port opens
		assertTrue(mcu.sent().get(0).startsWith("16:00009470"));
		Link psam = links.getLink("PSAM");
		assertTrue(psam.open(""));
		assertArrayEquals(mcu.block, Play.read(psam, 4));
		// With no payload set, the card's reply is just 90 00.
		assertArrayEquals(new byte[] { (byte) 0x90, 0 }, psam.xfer(new byte[] { 0, (byte) 0x84, 0, 0, 8 }, 0, 5));
		psam.close();
		mcu.standBy(true);
		Play.roundTrip(links.getLink("MCU"), "/dev/ttyMT1", "230400:N:8:1");
		mcu.standBy(false);
	}
}
