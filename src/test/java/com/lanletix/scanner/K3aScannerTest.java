/*
 * Tests the serial scanner on a K3A, reached over the simulated MCU's virtual port 1, with switch
 * 102 as its trigger. onTrigger starts a thread that waits for decode to turn the trigger on and
 * then plays the device.
 */
package com.lanletix.scanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.locks.LockSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import com.clouiotech.port.x3a.lib.Switch;

import app.scanner.serial.SerialScanner;
import device.McuPlayer;

/** A scanner of an unlisted model (code 5) on K3A: the serial scanner on the MCU's virtual port 1. */
@RunWith(RobolectricTestRunner.class)
public class K3aScannerTest {

	/**
	 * Static, so a single MCU player thread serves both tests. Its constructor starts the thread.
	 */
	static final McuPlayer mcu = new McuPlayer();

	@Before
	public void serial() {
		ShadowSystemProperties.override("ro.serialno", "K3A00500000000001");
	}

	/** Waits for decode to pull the trigger switch 102, then plays the device's part. */
	static void onTrigger(Runnable device) {
		// Polls switch 102 every 2 ms for up to 3 s. The device action runs even if the trigger
		// never comes on.
		new Thread(() -> {
			long end = System.currentTimeMillis() + 3000;
			while (!Boolean.TRUE.equals(Switch.state(102)) && System.currentTimeMillis() < end)
				LockSupport.parkNanos(2_000_000);
			device.run();
		}).start();
	}

	@Test
	public void decodesBarcodeFromPort1() {
		Scanner scanner = ScanReader.getScannerInstance();
		assertTrue(scanner instanceof SerialScanner);
		assertTrue(scanner.open());
		byte[] barcode = "K3A-0042".getBytes();
		// The MCU player answers port 1's subcommand 20 with subcommand 21 ((20 − 18) / 2 = 1), so
		// 26/21 delivers the barcode as port 1's data.
		onTrigger(() -> mcu.send(26, 21, barcode));
		assertArrayEquals(barcode, scanner.decode(3000));
		// decode turns the trigger off once the barcode has arrived.
		assertEquals(Boolean.FALSE, Switch.state(102));
		scanner.close();
	}

	@Test
	public void timesOutAndCancels() {
		Scanner scanner = ScanReader.getScannerInstance();
		assertTrue(scanner.open());
		long start = System.currentTimeMillis();
		assertNull(scanner.decode(300));
		long took = System.currentTimeMillis() - start;
		// The 300 ms decode must last at least its timeout and return well within 2 s.
		assertTrue(took + " ms", took >= 300 && took < 2000);

		// Cancels once the trigger is on. The 10 s decode must then return null within 3 s and
		// leave the trigger off.
		onTrigger(scanner::cancel);
		start = System.currentTimeMillis();
		assertNull(scanner.decode(10000));
		assertTrue(System.currentTimeMillis() - start < 3000);
		assertEquals(Boolean.FALSE, Switch.state(102));
		scanner.close();
	}
}
