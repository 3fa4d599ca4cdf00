/*
 * Tests the imager-backed scanner on a G9 through a simulated BarCodeReader. It covers the
 * parameters set on open, how presented data is decoded for different type codes, how illumination
 * levels map to a parameter, and timeout and cancel. The @Before method opens the scanner for each
 * test and keeps the decoder it opened, so each test can present data and read parameters.
 */
package com.lanletix.scanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.locks.LockSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import com.zebra.adc.decoder.BarCodeReader;

import app.scanner.zebra.ZebraScanner;

/** SE4750 on G9: the imager through the decoder library. */
@RunWith(RobolectricTestRunner.class)
public class ZebraScannerTest {

	Scanner scanner;
	BarCodeReader decoder;

	@Before
	public void open() {
		ShadowSystemProperties.override("ro.serialno", "G9001A00000000001");
		scanner = ScanReader.getScannerInstance();
		assertTrue(scanner instanceof ZebraScanner);
		assertTrue(scanner.open(RuntimeEnvironment.getApplication()));
		decoder = BarCodeReader.opened();
	}

	@Test
	public void decodesPresentedBarcode() {
		assertEquals(1, decoder.id());
		// Parameter values set by open. 764 is the one setIllumination changes.
		assertEquals(Integer.valueOf(0), decoder.parameter(765));
		assertEquals(Integer.valueOf(4), decoder.parameter(687));
		assertEquals(Integer.valueOf(0), decoder.parameter(22));
		assertEquals(Integer.valueOf(10), decoder.parameter(764));
		decoder.present(1, "ZB-4750".getBytes());
		assertArrayEquals("ZB-4750".getBytes(), scanner.decode(3000));
		scanner.close();
		assertTrue(decoder.released());
	}

	@Test
	public void cutsAtZeroAndJoinsSegmentsOf153() {
		// Type 3 data is cut at the first zero byte: A, B, 0, C gives AB.
		decoder.present(3, new byte[] { 'A', 'B', 0, 'C' });
		assertArrayEquals("AB".getBytes(), scanner.decode(3000));
		// a count, then segments of two header bytes, a length (here also one past 127) and the data
		ByteArrayOutputStream segments = new ByteArrayOutputStream();
		// Count 0,2 means two segments. The first has header 1,1, length 3 and data 123; the
		// second has header 2,2, length 130 (byte 0x82, read unsigned) and 130 L's. Only the data
		// is joined: 123 followed by 130 L's.
		segments.writeBytes(new byte[] { 0, 2, 1, 1, 3, '1', '2', '3', 2, 2, (byte) 130 });
		segments.writeBytes("L".repeat(130).getBytes());
		decoder.present(153, segments.toByteArray());
		assertArrayEquals(("123" + "L".repeat(130)).getBytes(), scanner.decode(3000));
	}

	@Test
	public void illuminationLevels() {
		// Each pair is a requested level and the value parameter 764 should take: 0 gives 0, 47
		// gives 1, 240 and 255 give 10, and the out-of-range 264 and −30 give 0.
		int[][] levels = { { 0, 0 }, { 47, 1 }, { 240, 10 }, { 255, 10 }, { 264, 0 }, { -30, 0 } };
		for (int[] level : levels) {
			scanner.setIllumination(level[0]);
			assertEquals("level " + level[0], Integer.valueOf(level[1]), decoder.parameter(764));
		}
	}

	@Test
	public void timesOutAndCancels() {
		long start = System.currentTimeMillis();
		assertNull(scanner.decode(300));
		// The timed-out decode lasted at least 300 ms and left the decoder stopped.
		assertTrue(System.currentTimeMillis() - start >= 300);
		assertFalse(decoder.decoding());

		// Cancels from another thread once the decoder reports that it is decoding.
		new Thread(() -> {
			long end = System.currentTimeMillis() + 3000;
			while (!decoder.decoding() && System.currentTimeMillis() < end)
				LockSupport.parkNanos(2_000_000);
			scanner.cancel();
		}).start();
		start = System.currentTimeMillis();
		assertNull(scanner.decode(10000));
		assertTrue(System.currentTimeMillis() - start < 3000);
		assertFalse(decoder.decoding());
	}
}
