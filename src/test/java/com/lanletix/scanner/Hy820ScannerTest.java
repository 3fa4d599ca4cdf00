/*
 * Tests the broadcast-driven scanner on an HY820. Opening sends setting broadcasts that name the
 * result action and its extra, and a decode sends a scan command and waits for the result
 * broadcast. A receiver registered in the test stands in for the scanner service: it records each
 * command and answers startScanOneTimes with a barcode.
 */
package com.lanletix.scanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import app.scanner.zebra.BroadcastScanner;

/** W001A2 on HY820: the scanner service, reached by broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class Hy820ScannerTest {

	static final String RESULT = "com.android.server.scannerservice.broadcast";

	@Before
	public void serial() {
		ShadowSystemProperties.override("ro.serialno", "82000C0000000001");
	}

	@Test
	public void decodesBarcodeTheServiceBroadcasts() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Scanner scanner = ScanReader.getScannerInstance();
		assertTrue(scanner instanceof BroadcastScanner);
		assertTrue(scanner.open(app));
		// The broadcasts sent so far. Indexes 0 and 2 hold settings the scanner sent on open.
		List<Intent> settings = shadowOf(app).getBroadcastIntents();
		assertEquals(RESULT, settings.get(0).getStringExtra("action_barcode_broadcast"));
		assertEquals("scannerdata", settings.get(0).getStringExtra("key_barcode_broadcast"));
		assertEquals("BROADCAST", settings.get(2).getStringExtra("barcode_send_mode"));

		// the scanner service: scans once on its command and broadcasts the barcode
		List<String> commands = new ArrayList<>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				commands.add(intent.getStringExtra("command"));
				if ("startScanOneTimes".equals(intent.getStringExtra("command")))
					context.sendBroadcast(new Intent(RESULT).putExtra("scannerdata", "HY820-77"));
			}
		}, new IntentFilter("com.eastaeon.floatingbutton.KEY_DOWN"));

		// decode blocks, and broadcasts are delivered only when the main looper runs. So decode
		// runs on its own thread while this thread idles the looper every 5 ms, for up to 5 s.
		FutureTask<byte[]> decode = new FutureTask<>(() -> scanner.decode(3000));
		new Thread(decode).start();
		long end = System.currentTimeMillis() + 5000;
		while (!decode.isDone() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		assertArrayEquals("HY820-77".getBytes(), decode.get());
		// One more idle delivers the stopScan command sent after the barcode came in.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("startScanOneTimes", "stopScan"), commands);

		scanner.close();
		// close unregisters the scanner's receiver for the result action.
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(RESULT)));
	}
}
