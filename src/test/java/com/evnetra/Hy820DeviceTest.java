/*
 * Checks the HY820 managers once Adapt.init has run on the application context. UHF power goes out
 * as broadcasts, the LED becomes a notification, and keys arrive as broadcasts behind a 200 ms
 * debounce. It also checks the UHF serial line on /dev/ttyS1, including a read bigger than the
 * link's buffer and a read after close. Setup calls init before every test and asserts that it
 * succeeds.
 */
package com.evnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.clouiotech.port.x3a.lib.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import device.Line;
import device.Play;

/**
 * HY820: power by broadcast, the notification light and the key broadcasts, once init(context)
 * has run.
 */
@RunWith(RobolectricTestRunner.class)
public class Hy820DeviceTest {

	/**
	 * Used to send the key broadcasts and to read the sent intents and notifications from its
	 * shadow.
	 */
	Application context;

	@Before
	public void device() {
		// RFID 5: UHF; scanner C: W001A2
		Play.serial("820A5C000000001");
		context = RuntimeEnvironment.getApplication();
		assertTrue(Adapt.init(context));
	}

	/**
	 * Sends one key broadcast, idles the main looper so the receiver handles it, and then checks
	 * the whole event list so far.
	 */
	private void key(String action, Play.Keys keys, String... expected) {
		context.sendBroadcast(new Intent("com.eastaeon." + action));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(expected), keys.events);
	}

	@Test
	public void detectsTheHy820ManagersAndItsModules() {
		assertEquals(Adapt.DEVICE_TYPE_HY820, Adapt.getDeviceType());
		Play.managers(app.device.hardware.UhfLinkManager.class, app.device.hardware.PowerSwitchManager.class,
				app.device.hardware.ValidSwitchManager.class, app.device.hardware.ModelPropertiesManager.class,
				app.device.hardware.NotificationLedManager.class, app.device.hardware.BroadcastKeyManager.class);
		assertTrue(Adapt.support("UHF"));
		assertFalse(Adapt.support("SCANNER") || Adapt.support("HF") || Adapt.support("PSAM"));
		assertEquals("UHF-5", Adapt.getDeviceModel("UHF"));
		assertEquals("W001A2", Adapt.getDeviceModel("SCANNER"));
		assertEquals("NONE", Adapt.getDeviceModel("PSAM"));
	}

	@Test
	public void powersUhfByBroadcastAndLightsTheNotificationLed() {
		PowerManager power = Adapt.getPowermanagerInstance();
		assertTrue(power.enable("UHF"));
		Intent sent = shadowOf(context).getBroadcastIntents().get(0);
		// The first broadcast carries enable true, and the disable that follows sends a second one
		// with enable false.
		assertEquals("android.intent.action.SETTINGS_BJ", sent.getAction());
		assertTrue(sent.getBooleanExtra("enable", false));
		assertTrue(power.disable("UHF"));
		assertFalse(shadowOf(context).getBroadcastIntents().get(1).getBooleanExtra("enable", true));
		assertTrue(power.enable("PSAM"));
		// PSAM power is accepted but sends no broadcast, so the count stays at 2.
		assertEquals(2, shadowOf(context).getBroadcastIntents().size());
		assertFalse(power.enable("nothing"));
		assertTrue(Adapt.getSwitchmanagerInstance().enable("PSAM"));
		assertFalse(Adapt.getSwitchmanagerInstance().enable("nothing"));
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Adapt.getLedmanagerInstance().show(255, 128, 0);
		// Red 255, green 128 and blue 0 become 0xFFFF8000 with full alpha on notification 1.
		assertEquals(0xFFFF8000, shadowOf(nm).getNotification(1).ledARGB);
		Adapt.getLedmanagerInstance().show(0, 0, 0);
		// All-zero colours leave no notification posted.
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void takesKeysFromBroadcastsWithA200msDebounce() {
		Play.Keys keys = new Play.Keys();
		Adapt.getKeymanagerInstance().setKeyHandler(keys);
		// Waits past the 200 ms window before the first key.
		Play.await(() -> false, 250);
		key("rfidkey.KEY_DOWN", keys, "down 12");
		// A scan key down within 200 ms of the RFID key down is dropped.
		key("scankey.KEY_DOWN", keys, "down 12");
		// The up is not held back by the window.
		key("rfidkey.KEY_UP", keys, "down 12", "up 12");
		// A scan key down right after that up is dropped as well.
		key("scankey.KEY_DOWN", keys, "down 12", "up 12");
		Play.await(() -> false, 250);
		// After 250 ms the scan key gets through as down 11, and its up follows at once.
		key("scankey.KEY_DOWN", keys, "down 12", "up 12", "down 11");
		key("scankey.KEY_UP", keys, "down 12", "up 12", "down 11", "up 11");
	}

	@Test
	public void movesBytesOverTheUhfSerialLine() {
		LinkManager links = Adapt.getLinkmanagerInstance();
		Adapt.pause();
		// HF is served by the UHF serial line, so its round trip goes through /dev/ttyS1.
		Play.roundTrip(links.getLink("HF"), "/dev/ttyS1", "115200:N:8:1");
		// more is waiting than the link's 10240-byte buffer holds: a read takes what fits
		Link uhf = links.getLink("UHF");
		assertTrue(uhf.open("115200:N:8:1"));
		Line.of("/dev/ttyS1").feed(new byte[12000]);
		// 12000 bytes wait, and one read returns 10240.
		assertEquals(10240, uhf.read(new byte[20000], 0, 20000));
		// Empties whatever input remains before close.
		uhf.clear_input();
		// a failed read gives no data
		uhf.close();
		assertEquals(-1, uhf.read(new byte[4], 0, 4));
		Adapt.resume();
		assertEquals(true, Switch.state(102));
		// HY820 has no PSAM link.
		assertNull(links.getLink("PSAM"));
	}
}
