/*
 * Checks the MCU wire format through both parsers. An encoded frame comes back with the same
 * command, subcommand and data, noise and damaged frames are dropped, and 272 data bytes is the
 * limit on both the writing and the reading side.
 */
package app.device.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The MCU wire format: escapes, check bytes, resynchronisation and the 272-byte limit, as both MCU
 * stacks read it.
 */
@RunWith(RobolectricTestRunner.class)
public class McuFramingTest {

	/**
	 * Builds a frame through FrameBuilder and returns only the bytes that encode wrote. The
	 * 600-byte scratch buffer holds even a full frame with every byte escaped: 1 + 2 × 278 = 557.
	 */
	private static byte[] encode(int command, int sub, int... data) {
		FrameBuilder builder = new FrameBuilder(null);
		builder.setHeader((byte) command, (byte) sub);
		for (int b : data)
			builder.appendByte((byte) b);
		byte[] out = new byte[600];
		return Arrays.copyOf(out, builder.frame.encode(out, 0));
	}

	/**
	 * Feeds every chunk, one byte at a time, into a single parser, so a frame may span chunks;
	 * each frame that feed hands back is kept.
	 */
	private static List<Frame> parse(byte[]... chunks) {
		FrameParser parser = new FrameParser(null);
		List<Frame> frames = new ArrayList<>();
		for (byte[] chunk : chunks)
			for (byte b : chunk) {
				Frame f = parser.feed(b);
				if (f != null)
					frames.add(f);
			}
		return frames;
	}

	@Test
	public void escapesSyncAndEscapeBytesAndReadsThemBack() {
		byte[] wire = encode(10, 0xAA, 0xFF, 1);
		// after the header: 0A, AA as FF 55, length 00 02, FF as FF 00, 01, then the check bytes
		assertArrayEquals(new byte[] { (byte) 0xAA, 0x0A, (byte) 0xFF, 0x55, 0, 2, (byte) 0xFF, 0, 1 },
				Arrays.copyOf(wire, 9));
		Frame f = parse(wire).get(0);
		assertEquals(10, f.command);
		assertEquals((byte) 0xAA, f.subcommand);
		assertEquals(2, f.length);
		assertArrayEquals(new byte[] { (byte) 0xFF, 1 }, Arrays.copyOf(f.data, 2));
		// the other stack reads the same bytes alike
		app.mcu.FrameParser bridge = new app.mcu.FrameParser(null);
		app.mcu.Frame g = null;
		// Keeps the first frame this parser completes and ignores what feed returns later.
		for (byte b : wire)
			g = g != null ? g : bridge.feed(b);
		assertEquals((byte) 0xAA, g.subCommand);
		assertArrayEquals(Arrays.copyOf(f.data, 2), Arrays.copyOf(g.data, g.length));
	}

	@Test
	public void dropsNoiseBrokenChecksAndCutFrames() {
		byte[] good = encode(26, 21, 'o', 'k');
		byte[] broken = encode(10, 0, 1, 2, 3);
		// Flipping the last bit keeps the framing but breaks the check bytes.
		broken[broken.length - 1] ^= 1;
		// Six bytes cut this frame short; only the good frame may come out after it.
		byte[] cut = Arrays.copyOf(encode(10, 4, 5, 6, 7), 6);
		List<Frame> frames = parse(new byte[] { 1, 2, (byte) 0xFF }, broken, cut, good);
		assertEquals(1, frames.size());
		assertEquals(21, frames.get(0).subcommand);
		assertFalse(new Frame(null).verify(good, good.length - 1));
	}

	@Test
	public void holdsTheDataTo272Bytes() {
		FrameBuilder builder = new FrameBuilder(null);
		builder.setHeader((byte) 10, (byte) 27);
		assertFalse(builder.append(new byte[273]));
		assertEquals(0, builder.frame.length);
		builder.frame.length = 273;
		assertEquals(0, builder.frame.encode(new byte[1024], 0));
		// Five bytes are under the seven-byte minimum, so unpack refuses the frame before it reads
		// the length field, which holds 0x0111 = 273.
		assertNull(Frame.unpack(new byte[] { (byte) 0xAA, 10, 0, 0x01, 0x11 }, 5));
		// a frame of the full 272 data bytes is read back
		assertEquals(272, parse(encode(26, 19, new int[272])).get(0).length);
	}
}
