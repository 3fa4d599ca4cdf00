/*
 * Checks that on a G7 the scanner lookup gives a single shared SerialScanner. The scanner opens
 * with the application context and returns a barcode presented to the simulated scanner within the
 * decode timeout.
 */
package com.lanletix.scanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import app.scanner.serial.SerialScanner;

/** SE955 on G7: the serial scanner over the HAL scanner link. */
@RunWith(RobolectricTestRunner.class)
public class G7ScannerTest {

	@Before
	public void serial() {
		ShadowSystemProperties.override("ro.serialno", "G7001100000000001");
	}

	@Test
	public void decodesPresentedBarcode() {
		Scanner scanner = ScanReader.getScannerInstance();
		assertTrue(scanner instanceof SerialScanner);
		// getScannerInstance returns the same object on every call.
		assertSame(scanner, ScanReader.getScannerInstance());
		assertTrue(scanner.open(RuntimeEnvironment.getApplication()));
		byte[] barcode = "6901234567892".getBytes();
		cepri.device.utils.Scanner.present(barcode);
		assertArrayEquals(barcode, scanner.decode(3000));
		// The first decode consumed the barcode, so a 200 ms decode after it finds nothing and
		// returns null.
		assertNull(scanner.decode(200));
		scanner.close();
	}
}
