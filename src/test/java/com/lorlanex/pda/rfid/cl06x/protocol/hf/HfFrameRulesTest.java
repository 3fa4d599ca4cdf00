/*
 * Checks the HF protocol frames at the byte level. The tests cover how each frame class lays out
 * its payload from string arguments and how GetReturnData turns reply data into text. They also
 * check how AbstractRfidReader's receive loop hands replies to receivers by frame class or by
 * command class and id. The helpers turn spaced hex text into bytes, print a frame's data as hex,
 * and load reply data into a frame before reading its text.
 */
package com.lorlanex.pda.rfid.cl06x.protocol.hf;

import static device.UhfModule.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.rfid.serial.AbstractRfidReader;

import com.lorlanex.pda.rfid.cl06x.protocol.BaseFrame;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0100_01;
import com.lorlanex.pda.rfid.cl06x.protocol.hf.devicecontrol.*;
import com.lorlanex.pda.rfid.cl06x.protocol.hf.iso14443a.*;
import com.lorlanex.pda.rfid.cl06x.protocol.hf.iso15693.*;
import com.lorlanex.pda.rfid.cl06x.protocol.hf.mifare.*;
import com.util.Helper.Helper_String;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The HF frames' payloads and reply texts, and the channel handing their replies over. */
@RunWith(RobolectricTestRunner.class)
public class HfFrameRulesTest {

	/**
	 * Spaces are stripped, so expected values can be written grouped by field.
	 */
	static byte[] hex(String s) {
		return Helper_String.hexStringToBytes(s.replace(" ", ""));
	}

	static String payload(BaseFrame f) {
		return Helper_String.PrintHexString(f._Data);
	}

	/**
	 * Replaces the frame's data with the given hex and returns the text the frame derives from it.
	 */
	static String reply(BaseFrame f, String data) {
		f._Data = hex(data);
		return f.GetReturnData();
	}

	@Test
	public void payloadLayouts() {
		// The only whole-frame check, covering every encoded byte of an A0 request rather than
		// only its payload.
		assertEquals("AA02A000020600D728", Helper_String.PrintHexString(new Frame_0010_A0("06", "00").GetByteData(false)));
		assertEquals("06E0040150", payload(new Frame_0010_A0("06", "E0040150"))); // the flag and the whole uid
		// Flag 0, start 5 and count 2 become 00, the fixed 01, then 05 and 02. With an empty start
		// and count, only the flag remains.
		assertEquals("00010502", payload(new Frame_0010_A1("0", "5", "2"))); // flag, 01, start, count
		assertEquals("00", payload(new Frame_0010_A1("0", "", "")));
		// flag, length of start+count+data (big-endian), start, count, data
		assertEquals("00000601 01 11223344".replace(" ", ""), payload(new Frame_0010_A2("0", "1", "1", "11223344")));
		assertEquals("000103", payload(new Frame_0010_A3("0", "3")));
		// Of "2633", only its first byte, 26, follows the flag 01.
		assertEquals("0126", payload(new Frame_0010_80("1", "2633")));
		// The APDU is prefixed with its big-endian length, 0004.
		assertEquals("000400A40400", payload(new Frame_0010_85("00 A4 04 00")));
		// block number 0..255; the key with its big-endian length; no flag3
		assertEquals("00C801000006FFFFFFFFFFFF", payload(new Frame_0010_90("0", "200", "1", "0", "", "FFFFFFFFFFFF")));
		// Flag 00, block 04, 00, then the key with its length 0006. The two empty fields add
		// nothing.
		assertEquals("0004000006FFFFFFFFFFFF", payload(new Frame_0010_91("0", "4", "0", "FFFFFFFFFFFF", "", "")));
		// the key without a length, the data with one
		assertEquals("6004FFFFFFFFFFFF010002 0004 0000000A".replace(" ", ""),
				payload(new Frame_0010_92("60", "4", "FFFFFFFFFFFF", "1", "0", "2", "0000000A")));
		// 300 does not fit in a byte, so the frame gets no data at all rather than a cut-down
		// byte.
		assertNull(new Frame_0001_02("300")._Data); // not a byte: no payload
		// an empty field built at run time is left out, as the literal is
		String none = new String("");
		// A run-time empty string is a different object from the literal, so only a check on
		// content treats it as empty.
		assertEquals("00", payload(new Frame_0010_A1("0", none, none)));
		assertEquals("00C801000006FFFFFFFFFFFF", payload(new Frame_0010_90("0", "200", "1", "0", none, "FFFFFFFFFFFF")));
		assertEquals("6004FFFFFFFFFFFF0100", payload(new Frame_0010_92("60", "4", "FFFFFFFFFFFF", "1", "0", none, none)));
	}

	@Test
	public void replyTexts() {
		// 0100 and 0800 are read little-endian as 1 and 8, and 8 is the four info bytes plus four.
		// Version 1, 2, 3 gives V1.2.3, and the info 41424344 is appended as the text ABCD after a
		// bar.
		assertEquals("V1.2.3|ABCD", reply(new Frame_0001_00(), "0100 02 03 0800 41424344"));
		assertEquals("V1.2.3", reply(new Frame_0001_00(), "0100 02 03")); // no info
		assertEquals("1|Failure, does not support the baud rate", reply(new Frame_0001_02(), "01"));
		// one byte is a status, more are data
		assertEquals("2|Parameter error", reply(new Frame_0010_A0(), "02"));
		assertEquals("E004", reply(new Frame_0010_A0(), "E004"));
		// A single byte 09 gives null.
		assertNull(reply(new Frame_0010_A1(), "09"));
		assertEquals("1|The module is busy", reply(new Frame_0010_81(), "01"));
		assertEquals("5|Configuration failed", reply(new Frame_0010_82(), "05"));
		assertEquals("1|Read the model error", reply(new Frame_0010_84(), "0102")); // status only
		assertEquals("2|Returns an error", reply(new Frame_0010_85(), "02"));
		assertEquals("4|Authentication failure", reply(new Frame_0010_90(), "04"));
		assertEquals("2|Access password mistake", reply(new Frame_0010_91(), "02"));
		assertEquals("3|Other errors", reply(new Frame_0010_92(), "03"));
		// The bytes 3031 are returned as the text they spell, 01, not as hex.
		assertEquals("01", reply(new Frame_0010_A4(), "3031"));
		// A four-byte number, 2, then the status byte 01, joined by a bar. Two zero bytes give an
		// empty string.
		assertEquals("2|1", reply(new Frame_0100_01(), "00000002 01"));
		assertEquals("", reply(new Frame_0100_01(), "0000"));
	}

	@Test
	public void channelHandsOverTheSerialNumberReplies() throws Exception {
		// An anonymous subclass gives a reader with no port. feed writes frames straight into its
		// ring buffer.
		AbstractRfidReader reader = new AbstractRfidReader() {};
		// processLoop runs on its own thread until running is cleared.
		Thread loop = new Thread(reader::processLoop);
		loop.start();
		// 0xA0 and 0x80 outside class 0010 stay held back
		feed(reader, frame((byte) 0xA0, "0001", "0", new byte[] { 1 }));
		// The class-0001 frame with id A0 is not handed over within 300 ms, so receiveFrameById
		// returns null.
		assertNull(reader.receiveFrameById("0001", (byte) 0xA0, 300));
		feed(reader, frame((byte) 0xA0, "0010", "0", hex("E0040150")));
		assertEquals("E0040150", reader.receiveFrame(Frame_0010_A0.class, 1500).GetReturnData());
		feed(reader, frame((byte) 0x80, "0010", "0", hex("11223344")));
		assertEquals("11223344", reader.receiveFrame(Frame_0010_80.class, 1500).GetReturnData());
		// Clearing running and then feeding nothing wakes the loop, so it sees the flag and ends.
		// join waits up to 1 s.
		reader.running = false;
		feed(reader);
		loop.join(1000);
	}

	static void feed(AbstractRfidReader reader, byte[]... parts) {
		// Writes and notifies while holding reader.lock, so the bytes are in the ring buffer
		// before any waiter wakes. notifyAll needs that monitor held.
		synchronized (reader.lock) {
			for (byte[] p : parts)
				reader.ringBuffer.write(p, 0, p.length);
			reader.lock.notifyAll();
		}
	}
}
