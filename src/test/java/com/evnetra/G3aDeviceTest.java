/*
 * Runs the adapter against a G3A serial with a shared MCU player. It checks which core managers
 * are chosen, and that power calls reach both the Power native and the MCU as an exact sequence of
 * requests. It also checks that the LED goes through the plain LED call, and that the background
 * watcher changes the reported MCU model while the process is in the background. The player is
 * static, so one instance serves every test of the class, and setup clears its request log before
 * each test.
 */
package com.evnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import com.clouiotech.port.x3a.lib.LED;
import com.clouiotech.port.x3a.lib.Power;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import device.McuPlayer;
import device.Play;

/**
 * G3A: K3A's links and properties with the core PowerController, and the background watcher.
 */
@RunWith(RobolectricTestRunner.class)
public class G3aDeviceTest {

	/**
	 * Created on the first setup and then kept for the rest of the class.
	 */
	static McuPlayer mcu;

	@Before
	public void device() {
		Play.serial("G3A0C17300000001");
		if (mcu == null)
			mcu = new McuPlayer();
		// Clearing here makes mcu.sent() hold only the requests of the running test, so the exact
		// list asserted below starts from nothing.
		mcu.requests.clear();
	}

	@Test
	public void detectsTheG3aManagers() {
		assertEquals(Adapt.DEVICE_TYPE_G3A, Adapt.getDeviceType());
		Play.managers(app.device.core.LinkRouter.class, app.device.core.PowerController.class,
				app.device.core.SwitchController.class, app.device.core.DeviceProperties.class,
				app.device.core.LedController.class, app.device.core.KeyDecoder.class);
		assertFalse(Adapt.support("BackupPower"));
		assertEquals("7202MCU-1.2.3", Adapt.getDeviceModel("MCU"));
	}

	@Test
	public void powersThroughPowerAndTheMcu() {
		PowerManager power = Adapt.getPowermanagerInstance();
		assertTrue(power.enable("ESAM"));
		assertTrue(power.disable("ESAM"));
		assertNull(Power.state(7));
		assertTrue(power.enable("RS485"));
		assertEquals(true, Power.state(11));
		// The list holds the requests of both ESAM calls and the RS485 enable in call order. A
		// changed order or an extra request fails the equality.
		assertEquals(List.of("12:01000000", "24:01000000", "12:01000000", "24:00000100", "10:00000038",
				"12:00380000", "24:00100028"), mcu.sent());
		assertTrue(power.disable("HF"));
		assertEquals(false, Power.state(2));
		// An unknown module name is refused with false.
		assertFalse(power.disable("nothing"));
	}

	@Test
	public void showsTheLedThroughThePlainCall() {
		// links, switches and keys are K3A's (K3aDeviceTest runs them)
		Adapt.getLedmanagerInstance().show(2, 0xFF, 1);
		assertEquals("led(2,255,1)", LED.shown());
	}

	@Test
	public void pausesInTheBackgroundAndResumesInTheForeground() {
		Context context = RuntimeEnvironment.getApplication();
		RunningAppProcessInfo self = new RunningAppProcessInfo(context.getApplicationInfo().processName, 1, null);
		self.importance = RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(List.of(self));
		Adapt.enablePauseInBackGround(context);
		// The watcher runs off the test thread, so the test polls for up to 3000 ms. While the
		// process is in the background, the MCU model reads 7202MCU-001.
		assertTrue(Play.await(() -> "7202MCU-001".equals(Adapt.getDeviceModel("MCU")), 3000));
		self.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		// Moving the same process to the foreground must bring back the full version within
		// another 3000 ms.
		assertTrue(Play.await(() -> "7202MCU-1.2.3".equals(Adapt.getDeviceModel("MCU")), 3000));
	}
}
