/*
 * Exercises the UHF protocol layer. It covers frame building and parsing with the control word and
 * CRC, and the ring buffer that holds incoming bytes. It covers the reader's receive loop, which
 * resynchronises after noise and sends tag reports to the listener, and the matching of replies by
 * frame class or id. It also checks the EPCModel layouts for 6C, 6B and GB tags, and the data and
 * reply text of single command frames.
 */
package app.rfid.serial;

import static device.UhfModule.frame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanletix.rfid.EPCModel;
import com.lorlanex.pda.rfid.cl06x.protocol.*;
import com.util.Helper.Helper_String;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The frame codec, the channel's framing and matching, and the tag layouts the UHF reader rests on. */
@RunWith(RobolectricTestRunner.class)
public class RfidFrameRulesTest {

	static byte[] hex(String s) {
		return Helper_String.hexStringToBytes(s.replace(" ", ""));
	}

	static String hex(byte[] b) {
		return Helper_String.PrintHexString(b);
	}

	@Test
	public void baseFrameBuildParseAndCrc() {
		// The bytes are the head AA, control word 02 01, length 00 04, data 01 1E 02 19 (the pairs
		// 1,30 and 2,25), then the check bytes B9 31.
		byte[] bytes = new Frame_0010_01("1,30&2,25").GetByteData(false);
		assertEquals("AA02010004011E0219B931", hex(bytes)); // CRC-16/BUYPASS after the head
		BaseFrame f = new BaseFrame(bytes);
		assertEquals("0010", f._CW._CW_8_11);
		assertEquals(1, f._CW._CW_MID);
		assertEquals(4, f._Data_Len);
		assertTrue(f.CheckCRC());
		// Byte 6 is the data byte 0x1E, and one flipped bit there fails the check.
		bytes[6] ^= 1;
		assertFalse(new BaseFrame(bytes).CheckCRC());
		assertFalse(new BaseFrame(hex("AA 00 01 00 04 01")).CheckCRC()); // cut short: no CRC
		// bit 13: a Serial_Mac byte follows the control word
		f = new BaseFrame(hex("AA 21 06 7E 00 01 05 E7 3B"));
		// After the 7E come length 00 01, data 05 and check bytes E7 3B; rebuilding gives back the
		// same nine bytes.
		assertEquals(0x7E, f._Serial_Mac);
		assertArrayEquals(new byte[] { 5 }, f._Data);
		assertTrue(f.CheckCRC());
		assertEquals("AA21067E000105E73B", hex(f.GetByteData(true)));
	}

	/**
	 * The first control-word byte holds bits 15 to 8 and the second byte is the MID: 0x21 is 0010
	 * 0001, so bit 13 is 1, bit 12 is 0 and bits 8-11 read 0001.
	 */
	@Test
	public void controlWordBits() {
		ControlWord cw = new ControlWord(new byte[] { 0x21, 0x01 });
		assertEquals("1", cw._CW_13);
		assertEquals("0", cw._CW_12);
		assertEquals("0001", cw._CW_8_11);
		assertEquals(1, cw._CW_MID);
		cw = new ControlWord(new byte[] { (byte) 0xD4, (byte) 0xA0 });
		assertEquals("1" + "1" + "0" + "1" + "0100", cw._CW_15 + cw._CW_14 + cw._CW_13 + cw._CW_12 + cw._CW_8_11);
		assertEquals((byte) 0xA0, cw._CW_MID);
		assertEquals("D4A0", hex(cw.GetBytes()));
		// Built from MID 0x10, bits 8-11 "0000" and the flags "1" and "0", the first byte comes
		// out 0x10, so the "1" lands in bit 12.
		assertEquals("1010", hex(new ControlWord((byte) 0x10, "0000", "1", "0").GetBytes()));
	}

	/**
	 * An 8-byte ring: after 6 writes and 5 skips only the 6 remains, at index 5, so the next 5
	 * bytes take indices 6, 7, 0, 1 and 2.
	 */
	@Test
	public void ringBufferWrapsAround() throws Exception {
		RingBuffer ring = new RingBuffer(8);
		ring.write(new byte[] { 1, 2, 3, 4, 5, 6 }, 0, 6);
		ring.skip(5);
		ring.write(new byte[] { 0, 7, 8, 9, 10, 11 }, 1, 5); // 2 at the end, 3 from the start
		assertEquals(6, ring.size());
		// peek counts from the oldest byte, starting at 0: 6, 7, 8, 9.
		assertEquals(9, ring.peek(3));
		byte[] out = new byte[6];
		ring.read(out, 0, 6);
		assertArrayEquals(new byte[] { 6, 7, 8, 9, 10, 11 }, out);
		ring.write(new byte[3], 0, 3); // no room: dropped whole
		assertEquals(6, ring.size());
		ring.skip(6);
		ring.write(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }, 0, 8); // exact fit
		out = new byte[8];
		ring.read(out, 0, 8);
		assertEquals(8, out[7]);
	}

	/**
	 * Runs the real receive loop on its own thread. In order, it feeds noise with a stray 0xAA, a
	 * frame with a bad check, a tag report and the first four bytes of a reply. The rest of the
	 * reply comes 50 ms later, so the loop has to hold a partial frame until it is complete.
	 */
	@Test
	public void channelResyncsOnNoiseAndFalseHeaders() throws Exception {
		AbstractRfidReader reader = new AbstractRfidReader() {};
		List<EPCModel> tags = new CopyOnWriteArrayList<>();
		reader.listener = tags::add;
		Thread loop = new Thread(reader::processLoop);
		loop.start();
		byte[] reply = frame((byte) 2, "0010", "0", new byte[] { 1, 30 });
		byte[] badCrc = frame((byte) 2, "0010", "0", new byte[] { 9, 9 });
		badCrc[badCrc.length - 1] ^= 1;
		// This frame reaches the listener, not receiveFrame: EPC length 00 02, EPC AB CD, PC 30
		// 00, antenna 1.
		byte[] report = frame((byte) 0, "0010", "1", hex("0200 ABCD 3000 01"));
		feed(reader, hex("00 55 AA 00 02 7F FF"), badCrc, report, java.util.Arrays.copyOf(reply, 4));
		Thread.sleep(50);
		feed(reader, java.util.Arrays.copyOfRange(reply, 4, reply.length)); // the rest of the frame
		BaseFrame got = reader.receiveFrame(Frame_0010_02.class, 1500);
		assertEquals("1,30", got.GetReturnData());
		assertEquals(1, tags.size());
		assertEquals("ABCD", tags.get(0)._EPC);
		// Clearing running is not enough on its own, because the loop may be waiting on lock;
		// waking it lets it see the flag.
		reader.running = false;
		synchronized (reader.lock) {
			reader.lock.notifyAll();
		}
		loop.join(1000);
	}

	static void feed(AbstractRfidReader reader, byte[]... parts) {
		synchronized (reader.lock) {
			for (byte[] p : parts)
				reader.ringBuffer.write(p, 0, p.length);
			reader.lock.notify();
		}
	}

	/**
	 * A pending lastFrame whose class or id does not match is thrown away, not kept, so the wait
	 * then runs out and returns null.
	 */
	@Test
	public void receiveFrameMatchesClassIds() throws Exception {
		AbstractRfidReader reader = new AbstractRfidReader() {};
		BaseFrame stop = new BaseFrame(frame((byte) 0xFF, "0010", "0", new byte[] { 0 }));
		reader.lastFrame = stop;
		assertNull(reader.receiveFrame(Frame_0010_02.class, 90)); // other ids: discarded
		assertNull(reader.lastFrame);
		reader.lastFrame = stop;
		assertEquals("0|Stop success", reader.receiveFrame(Frame_0010_FF.class, 90).GetReturnData());
		reader.lastFrame = stop;
		assertNull(reader.receiveFrameById("0001", (byte) 0xFF, 90));
		reader.lastFrame = stop;
		// Fetched by id, the same stop frame gives its data as hex, "00", where the Frame_0010_FF
		// class gave "0|Stop success".
		assertEquals("00", reader.receiveFrameById("0010", (byte) 0xFF, 90).GetReturnData());
		// a wrong reply in the first slice, the right one in a later slice
		Thread waiter = Thread.currentThread();
		new Thread(() -> {
			post(reader, stop, waiter);
			post(reader, new BaseFrame(frame((byte) 0x16, "0010", "0", hex("0003 01 02 05"))), waiter);
		}).start();
		Frame_0010_16 scan = (Frame_0010_16) reader.receiveFrame(Frame_0010_16.class, 1500);
		assertEquals("1,2,5", scan.GetReturnData());
	}

	/**
	 * Waits until the waiter sits in a timed wait, so the notify cannot come before receiveFrame
	 * starts waiting; only then does it publish the frame under responseLock.
	 */
	static void post(AbstractRfidReader reader, BaseFrame f, Thread waiter) {
		try {
			Thread.sleep(50);
			while (waiter.getState() != Thread.State.TIMED_WAITING)
				Thread.sleep(1);
		} catch (InterruptedException e) {
		}
		synchronized (reader.responseLock) {
			reader.lastFrame = f;
			reader.responseLock.notify();
		}
	}

	/**
	 * The third EPCModel argument picks the layout: 0 gives 6C, 1 gives 6B and 2 gives GB. Tagged
	 * fields follow the fixed part. Id 3 holds the TID for 6C and GB but user data for 6B, and id
	 * 4 holds calibration data for 6C but user data for GB.
	 */
	@Test
	public void epcModelLayoutsAndRssi() {
		EPCModel m = new EPCModel(hex("0400 30001234 3400 01 01 48 03 0200 E200 04 0800 0011223344556677"
				+ " 05 0600 AAAABBBBCCCC"), 0);
		assertEquals("6C", m._TagType);
		assertEquals("30001234", m._EPC);
		assertEquals("3400", m._PC);
		assertEquals(1, m._ANT_NUM);
		assertEquals("E200", m._TID);
		assertEquals("0011223344556677", m._RFCaliberateTemperatureData);
		assertEquals("AAAA" + "BBBB" + "CCCC", m._RFSensorData + m._RFRSSIData + m._RFTemperatureData);
		assertEquals(-55.8, m.RSSI(), 0.05);
		m = new EPCModel(hex("0200 ABCD 3000 02 02 05 03 0200 E200"), 0); // a failed result ends it
		assertEquals(5, m._Result);
		assertEquals("", m._TID);

		m = new EPCModel(hex("E200112233445566 04 01 4F 03 0200 0A0B"), 1);
		assertEquals("6B", m._TagType);
		assertEquals("E200112233445566", m._TID);
		assertEquals(4, m._ANT_NUM);
		assertEquals("0A0B", m._UserData);
		assertEquals(-50.35, m.RSSI(), 0.05); // 1.875 * 2^9

		m = new EPCModel(hex("0200 ABCD 3000 03 01 A8 03 0200 E200 04 0100 0F"), 2);
		assertEquals("GB", m._TagType);
		assertEquals("ABCD", m._EPC);
		assertEquals(3, m._ANT_NUM);
		assertEquals("E200", m._TID);
		assertEquals("0F", m._UserData);
		assertEquals(16.4, m.RSSI(), 0.05); // 2^21, no sign
	}

	@Test
	public void requestPayloadsAndReplyTexts() {
		assertEquals("5AA5A55A", hex(new Frame_0001_14("5AA5A55A")._Data));
		assertEquals("020100020506", hex(new Frame_0010_05("2|5,6")._Data));
		assertEquals("8000", hex(new Frame_0010_50("128|0")._Data)); // the eighth antenna
		assertEquals("8000", hex(new Frame_0010_10("128|0")._Data));
		// A leading 0 byte drops out of the version text, which leaves three parts; a leading 4
		// stays as a fourth part.
		Frame_0001_01 version = new Frame_0001_01();
		version._Data = new byte[] { 0, 1, 2, 3 };
		assertEquals("V1.2.3", version.GetReturnData());
		version._Data = new byte[] { 4, 1, 2, 3 };
		assertEquals("V4.1.2.3", version.GetReturnData());
		assertEquals("1|255|0|16", new Frame_0010_0C(frame((byte) 0x0C, "0010", "0", hex("01FF0010"))).GetReturnData());
		assertEquals("0|5,6", new Frame_0010_06(frame((byte) 6, "0010", "0", hex("00 0002 05 06"))).GetReturnData());
		// Five single bytes, then 01 2C read as one big-endian 300, then 07.
		assertEquals("1|2|3|4|5|300|7", new Frame_0101_5D(frame((byte) 0x5D, "0101", "0", hex("0102030405012C07"))).GetReturnData());
		Frame_0100_01 upgrade = new Frame_0100_01();
		// FF FF FF FF reads unsigned as 4294967295, followed by the 00 status; a lone 0 byte gives
		// empty text.
		upgrade._Data = hex("FFFFFFFF 00");
		assertEquals("4294967295|0", upgrade.GetReturnData());
		upgrade._Data = new byte[] { 0 };
		assertEquals("", upgrade.GetReturnData());
		Frame_0101_01 carrier = new Frame_0101_01();
		carrier._Data = new byte[] { 1 };
		assertEquals("1|Parameter save failed", carrier.GetReturnData());
		Frame_0010_13 destroy = new Frame_0010_13();
		destroy._Data = new byte[] { 5 };
		assertEquals("5|Inactivated password mistake", destroy.GetReturnData());
		Frame_0010_43 lockState = new Frame_0010_43();
		lockState._Data = new byte[] { 0, 0, 1 };
		assertEquals("0|1", lockState.GetReturnData());
		lockState._Data = new byte[] { 1 };
		assertEquals("1|Other errors", lockState.GetReturnData());
	}
}
