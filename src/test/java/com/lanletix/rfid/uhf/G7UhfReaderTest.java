/*
 * Drives a G7's UHF reader API against one simulated module on the RFID line. The tests cover tag
 * reads and antenna power, a firmware upgrade with one dropped block, the TCP bridge on port 9090,
 * and how the serial channel matches replies. The static module plays the device for every test,
 * so its recorded blocks and command log carry over from one test to the next. Each test opens the
 * connection in open() with tags::add as the tag callback, and ends with CloseConnect.
 */
package com.lanletix.rfid.uhf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanletix.rfid.EPCModel;
import com.lorlanex.pda.rfid.cl06x.protocol.BaseFrame;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0010_02;

import app.rfid.serial.SerialRfidReader;
import app.rfid.uhf.cl06x.Cl06xUhfReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import device.Line;
import device.Play;
import device.UhfModule;

/** G7: the "UHF" link is the HAL RFID port. */
@RunWith(RobolectricTestRunner.class)
public class G7UhfReaderTest {

	/** The upgrade block that the module loses once (no record, no reply), or -1. */
	static volatile int lose = -1;
	/**
	 * Answers like a plain UhfModule, except that it gives no reply to the first upgrade request
	 * whose data byte 3 equals lose. Setting lose back to -1 makes the loss happen only once, so
	 * the resend of that block is answered.
	 */
	static final UhfModule module = new UhfModule() {
		@Override
		protected void answer(BaseFrame request, ByteArrayOutputStream out) {
			if (request._CW._CW_8_11.equals("0100") && request._Data.length > 6 && request._Data[3] == lose)
				lose = -1;
			else
				super.answer(request, out);
		}
	};
	/**
	 * Copy-on-write, because the test polls this list while the reader's callback adds to it.
	 */
	final List<EPCModel> tags = new CopyOnWriteArrayList<>();

	static {
		// Attached once in the static initializer, so the module is on the line before any test
		// opens the reader, and stays there for all of them.
		module.play(Line.of("RFID"));
	}

	@Before
	public void open() {
		// The serial number is set before the reader is opened or looked up.
		ShadowSystemProperties.override("ro.serialno", "G700100000000001");
		// Each test starts with the module answering, because j9OverHalPort leaves it silent at
		// its end.
		module.silent = false;
		// 0 is OpenConnect's success code. Every tag read goes to the shared tags list.
		assertEquals(0, UHFReader._Config.OpenConnect(false, tags::add));
	}

	@Test
	public void j9OverHalPort() throws Exception {
		UHF reader = UHFReader.getUHFInstance();
		// The line records the settings it was opened with, and the first setting is the baud
		// rate.
		assertEquals(115200, Line.of("RFID").settings[0]);
		assertEquals(0, UHFReader._Config.SetANTPowerParam(1, 30));
		assertEquals(30, UHFReader._Config.GetANTPowerParam());
		// G7 has no main-battery limit
		assertEquals("0|Write to successful", reader.WriteEPC("1|1|2|300011112222"));
		assertEquals("0|Configuration is successful", reader.Read_EPC("2|0"));
		// Polls every 10 ms, for up to 3 s, until the callback has delivered a tag.
		for (long end = System.currentTimeMillis() + 3000; tags.isEmpty() && System.currentTimeMillis() < end;)
			Thread.sleep(10);
		EPCModel tag = tags.get(0);
		assertEquals("300011112222", tag._EPC);
		assertEquals("3000", tag._PC);
		assertEquals(2, tag._ANT_NUM);
		assertEquals(0x48, tag._RSSI);
		assertEquals("E200112233445566", tag._TID);
		assertEquals("V1.2.3", UHFReader._Config.GetReaderBaseBandSoftVersion());
		assertEquals("0|Stop success", reader.Stop());
		assertEquals("00010203", reader.SendCustomCommand("01010000"));

		// 600 bytes split into upgrade blocks of 256, 256 and 88 (600 − 512). Byte i holds i
		// modulo 256, so the content of the last block can be checked against the file.
		byte[] file = new byte[600];
		for (int i = 0; i < file.length; i++)
			file[i] = (byte) i;
		File f = File.createTempFile("uhf", ".bin");
		Files.write(f.toPath(), file);
		// The module drops the first send of block 1. UpdateSoft has to wait out the missing reply
		// and send the block again.
		lose = 1; // sent again after the wait for its reply
		assertTrue(reader.UpdateSoft(f.getPath()));
		// Only answered blocks are recorded, so the dropped send leaves exactly three entries.
		assertEquals(Arrays.asList(256, 256, 88), Arrays.asList(module.blocks.stream().map(b -> b.length).toArray()));
		assertArrayEquals(Arrays.copyOfRange(file, 512, 600), module.blocks.get(2));
		List<String> cmds = module.commands();
		// Only the tail of the command log is checked, because the shared module keeps the
		// commands of earlier tests. The repeated 0100:1 entries include the resend.
		assertEquals(Arrays.asList("0100:1", "0100:1", "0100:1", "0100:1", "0100:1", "0001:15"), cmds.subList(cmds.size() - 6, cmds.size()));

		// With the module silent, the frequency query gets no reply and GetFrequency returns its
		// failure text.
		module.silent = true;
		assertEquals("Failed to get!", reader.GetFrequency());
		UHFReader._Config.CloseConnect();
	}

	@Test
	public void j10TcpBridge() throws Exception {
		// These bytes become the data of the module's power reply, so the bridged reply has a
		// known payload.
		module.power = new byte[] { 1, 27 };
		Socket socket = null;
		// The bridge may still be starting. Connection attempts repeat every 100 ms, and the last
		// exception is rethrown once 5 s have passed.
		for (long end = System.currentTimeMillis() + 5000; socket == null;) {
			try {
				socket = new Socket("localhost", 9090);
			} catch (Exception e) {
				if (System.currentTimeMillis() > end)
					throw e;
				Thread.sleep(100);
			}
		}
		socket.setSoTimeout(5000);
		socket.getOutputStream().write(new Frame_0010_02().GetByteData(false));
		InputStream in = socket.getInputStream();
		// Nine bytes hold the reply frame with its two power bytes.
		byte[] reply = new byte[9];
		// read can return fewer bytes than asked, so the loop continues until all nine are in. The
		// 5 s socket timeout ends it if the bridge never answers.
		for (int n = 0; n < reply.length;)
			n += in.read(reply, n, reply.length - n);
		BaseFrame frame = new BaseFrame(reply);
		assertTrue(frame.CheckCRC());
		assertEquals(2, frame._CW._CW_MID);
		assertArrayEquals(new byte[] { 1, 27 }, frame._Data);
		// a frame followed by another byte in the same write is still answered
		socket.getOutputStream().write(Arrays.copyOf(new Frame_0010_02().GetByteData(false), 8));
		// Reads the second reply into the same buffer. After the socket is closed, the buffer is
		// compared with the first frame re-encoded.
		for (int n = 0; n < reply.length;)
			n += in.read(reply, n, reply.length - n);
		socket.close();
		assertArrayEquals(frame.GetByteData(false), reply);
		UHFReader._Config.CloseConnect();
	}

	@Test
	public void j9WaitsPastAnUnrelatedReply() throws Exception {
		SerialRfidReader channel = ((Cl06xUhfReader) UHFReader.getUHFInstance()).channel;
		// Two passes: the first waits for the reply by frame class, the second by command class
		// and id.
		for (int i = 0; i < 2; i++) {
			// a late reply to another command is buffered when the caller starts to wait for its own
			Line.of("RFID").feed(UhfModule.frame((byte) 1, "0010", "0", new byte[] { 0 }));
			// Waits until the channel has parsed a frame before the wait for the real reply
			// begins.
			assertTrue(Play.await(() -> channel.lastFrame != null, 2000));
			// After 300 ms this thread feeds the matching reply (id 2, data 1 and 20). By then the
			// receive call below is already waiting, and it must pass over the id-1 frame.
			new Thread(() -> {
				Play.await(() -> false, 300);
				Line.of("RFID").feed(UhfModule.frame((byte) 2, "0010", "0", new byte[] { 1, 20 }));
			}).start();
			BaseFrame reply = i == 0 ? channel.receiveFrame(Frame_0010_02.class, 3000) : channel.receiveFrameById("0010", (byte) 2, 3000);
			assertArrayEquals(new byte[] { 1, 20 }, reply._Data);
		}
		UHFReader._Config.CloseConnect();
	}
}
