package com.lanletix.mcu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.mcu.driver.McuFrame;
import app.mcu.driver.ResponseParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import device.Line;

/** K3A: the "MCU" link takes /dev/ttyMT1 from McuController; the test plays the MCU there. */
@RunWith(RobolectricTestRunner.class)
public class K3aMcuTest {

	private final Line line = Line.of("/dev/ttyMT1");
	private final List<McuFrame> got = new ArrayList<>();
	/** The MCU's reply data to a request (the reply echoes its command and param), null for none. */
	private volatile Function<McuFrame, byte[]> answer;
	private Thread player;

	@Before
	public void start() {
		ShadowSystemProperties.override("ro.serialno", "K3A0C17300000001");
		player = new Thread(() -> {
			ResponseParser parser = new ResponseParser(null);
			while (!Thread.currentThread().isInterrupted()) {
				for (byte b : line.takeSent(50)) {
					McuFrame request = parser.feed(b);
					if (request == null)
						continue;
					byte[] data;
					synchronized (got) {
						got.add(request);
						data = answer.apply(request);
					}
					line.feed(wire(request.command, request.param, data));
				}
			}
		});
		player.start();
	}

	@After
	public void stop() {
		player.interrupt();
	}

	private static byte[] wire(byte command, byte param, byte[] data) {
		McuFrame f = new McuFrame(null);
		f.command = command;
		f.param = param;
		f.size = data.length;
		System.arraycopy(data, 0, f.data, 0, data.length);
		byte[] out = new byte[600];
		return Arrays.copyOf(out, f.copyTo(out, 0));
	}

	/** Upgrade replies: the request's 4-byte number echoed, then the status the index of the request asks. */
	private static Function<McuFrame, byte[]> upgrade(List<McuFrame> got, int... statusByIndex) {
		return r -> {
			int i = got.size() - 1;
			return i < statusByIndex.length ? new byte[] { r.data[0], r.data[1], r.data[2], r.data[3], (byte) statusByIndex[i] } : new byte[] { 0 };
		};
	}

	private String sent() {
		StringBuilder s = new StringBuilder();
		synchronized (got) {
			for (McuFrame f : got)
				s.append(String.format("%02X%02X:%d ", f.command, f.param, f.size));
			got.clear();
		}
		return s.toString().trim();
	}

	@Test
	public void readsVersionAndUpgrades() throws Exception {
		MCU mcu = MCUAdapter.getMCUInstance();
		assertTrue(mcu.OpenConnect());
		assertArrayEquals(new int[] { 230400, 0, 8, 1 }, line.settings);

		byte[] version = new byte[16];
		version[1] = 1; version[2] = 2; version[3] = 3; version[13] = 4; version[14] = 5; version[15] = 6;
		answer = r -> Arrays.copyOf(version, 4);
		assertEquals("1.2.3", mcu.GetInformation());
		answer = r -> version;
		assertEquals("1.2.3|4.5.6", mcu.GetInformation());
		// the longest reply, 272 bytes, comes back whole
		answer = r -> Arrays.copyOf(version, 272);
		assertEquals("1.2.3|4.5.6", mcu.GetInformation());
		assertEquals("0A00:0 0A00:0 0A00:0", sent());

		byte[] file = new byte[600];
		for (int i = 0; i < file.length; i++)
			file[i] = (byte) i;
		File f = File.createTempFile("mcu", ".bin");
		Files.write(f.toPath(), file);
		List<McuFrame> packets = new ArrayList<>();
		answer = r -> {
			packets.add(r);
			return upgrade(got, 0, 0, 0, 0, 0).apply(r);
		};
		assertTrue(mcu.UpdateSoft(f.getPath()));
		// start, three packets of 256, 256 and 88 bytes, check, then the closing command
		assertEquals("0AFF:6 0AFF:262 0AFF:262 0AFF:94 0AFF:6 0A01:0", sent());
		for (int p = 1; p <= 3; p++) {
			McuFrame r = packets.get(p);
			int n = r.size - 6;
			assertEquals(n, (r.data[4] & 0xFF) << 8 | (r.data[5] & 0xFF));
			assertArrayEquals(Arrays.copyOfRange(file, 256 * (p - 1), 256 * (p - 1) + n), Arrays.copyOfRange(r.data, 6, 6 + n));
		}
		assertArrayEquals(new byte[] { -1, -1, -1, -1, 0, 0 }, Arrays.copyOf(packets.get(4).data, 6));
		mcu.CloseConnect();
		f.delete();
	}

	@Test
	public void checksRepliesAndStopsOnRefusal() throws Exception {
		MCU mcu = MCUAdapter.getMCUInstance();
		assertTrue(mcu.OpenConnect());
		File f = File.createTempFile("mcu", ".bin");
		Files.write(f.toPath(), new byte[600]);

		// a version reply under 4 bytes gives ""
		answer = r -> new byte[3];
		assertEquals("", mcu.GetInformation());
		// start answered with a reply of the wrong size, a wrong number echoed, or refused: stop, then close
		answer = r -> new byte[] { 0, 0, 0, 0, 0, 0 };
		assertFalse(mcu.UpdateSoft(f.getPath()));
		answer = r -> r.param == 1 ? new byte[] { 0 } : new byte[] { 0, 0, 0, 1, 0 };
		assertFalse(mcu.UpdateSoft(f.getPath()));
		assertEquals("0A00:0 0AFF:6 0A01:0 0AFF:6 0A01:0", sent());
		answer = upgrade(got, 1);
		assertFalse(mcu.UpdateSoft(f.getPath()));
		assertEquals("0AFF:6 0A01:0", sent());
		// second packet refused: no third packet, no check
		answer = upgrade(got, 0, 0, 1);
		assertFalse(mcu.UpdateSoft(f.getPath()));
		assertEquals("0AFF:6 0AFF:262 0AFF:262 0A01:0", sent());
		// check failed
		answer = upgrade(got, 0, 0, 0, 0, 1);
		assertFalse(mcu.UpdateSoft(f.getPath()));
		assertEquals("0AFF:6 0AFF:262 0AFF:262 0AFF:94 0AFF:6 0A01:0", sent());
		mcu.CloseConnect();
		f.delete();

		// frames escape 0xAA and 0xFF after the header and come back whole; a broken check is dropped
		byte[] data = { (byte) 0xAA, (byte) 0xFF, 0x12 };
		byte[] out = wire((byte) 0x0A, (byte) 0xFF, data);
		assertEquals("AA 0A FF 00 00 03 FF 55 FF 00 12", com.util.Helper.Helper_String.Bytes2String(out, 0, 11, " "));
		assertEquals(-1, Arrays.asList(Arrays.copyOfRange(out, 1, out.length)).indexOf((byte) 0xAA));
		McuFrame back = feed(out);
		assertEquals(0x0A, back.command);
		assertEquals((byte) 0xFF, back.param);
		assertArrayEquals(data, Arrays.copyOf(back.data, back.size));
		out[out.length - 1] ^= 1;
		assertNull(feed(out));
	}

	private static McuFrame feed(byte[] wire) {
		ResponseParser parser = new ResponseParser(null);
		McuFrame f = null;
		for (byte b : wire)
			f = f != null ? f : parser.feed(b);
		return f;
	}
}
