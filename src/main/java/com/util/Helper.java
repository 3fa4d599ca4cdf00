/*
 * Static helpers grouped in nested classes. Helper_String turns bytes into upper-case hex text and
 * back, and Helper_Protocol converts byte orders and computes the CRC-16 that MCU frames carry.
 * Helper_Byte does big-endian number conversions, and Helper_ThreadPool runs tasks on one shared
 * pool. Apart from that pool no helper keeps mutable state; each works only on its arguments.
 */
package com.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Byte, text and protocol helpers of the SDK.
 */
public class Helper {

	public static class Helper_String {

		private static final char[] HEX = "0123456789ABCDEF".toCharArray();

		/**
		 * Upper-case hex, no separator: {0x1A, 0x02} gives "1A02".
		 */
		public static String PrintHexString(byte[] b) {
			return Bytes2String(b, 0, b.length);
		}

		/**
		 * One byte as two hex digits: 0x0A gives "0A".
		 */
		public static String PrintHexString(byte b) {
			return Bytes2String(new byte[] { b });
		}

		/**
		 * "1a02" or "1A02" gives {0x1A, 0x02}.
		 */
		public static byte[] hexStringToBytes(String hex) {
			// Each byte takes two characters, so an odd-length text loses its last character
			// ("ABC" gives {0xAB}); a pair that is not hex makes Integer.parseInt throw
			// NumberFormatException.
			byte[] bytes = new byte[hex.length() / 2];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			return bytes;
		}

		public static String Bytes2String(byte[] b) {
			return Bytes2String(b, 0, b.length);
		}

		public static String Bytes2String(byte[] b, int offset, int length) {
			return Bytes2String(b, offset, length, "");
		}

		/**
		 * Hex of each byte, joined by the separator: "1A 02" with " ".
		 */
		public static String Bytes2String(byte[] b, int offset, int length, String separator) {
			StringBuilder text = new StringBuilder();
			for (int i = offset; i < offset + length; i++) {
				if (i > offset)
					text.append(separator);
				// The mask after the shift is needed because a negative byte shifts in sign bits:
				// 0xAA is -86, -86 >> 4 is -6, and -6 & 0x0F is 0xA.
				text.append(HEX[(b[i] >> 4) & 0x0F]).append(HEX[b[i] & 0x0F]);
			}
			return text.toString();
		}

		public static String PadRight(String s, int width, char ch) {
			StringBuilder text = new StringBuilder(s);
			while (text.length() < width)
				text.append(ch);
			return text.toString();
		}

		public static ArrayList<Byte> BytesToArraylist(byte[] b) {
			ArrayList<Byte> list = new ArrayList<>();
			for (byte value : b)
				list.add(value);
			return list;
		}

		public static byte[] ArraylisttoBytes(List<Byte> list) {
			byte[] b = new byte[list.size()];
			for (int i = 0; i < b.length; i++)
				b[i] = list.get(i);
			return b;
		}
	}

	/**
	 * The Reverse helpers use the wire's byte order, big-endian; the plain U16BytesToInt reads
	 * little-endian.
	 */
	public static class Helper_Protocol {

		/**
		 * Low byte first: {0x34, 0x12} gives 0x1234.
		 */
		public static int U16BytesToInt(byte[] b, int pos) {
			return (b[pos] & 0xFF) | (b[pos + 1] & 0xFF) << 8;
		}

		/**
		 * Reverses the array in place.
		 */
		public static void Reverse(byte[] b) {
			for (int i = 0, j = b.length - 1; i < j; i++, j--) {
				byte t = b[i];
				b[i] = b[j];
				b[j] = t;
			}
		}

		/**
		 * Keeps only the low 16 bits, high byte first: 0x1234 gives {0x12, 0x34}, and 0x12345
		 * gives {0x23, 0x45}.
		 */
		public static byte[] ReverseIntToU16Bytes(int value) {
			return new byte[] { (byte) (value >> 8), (byte) value };
		}

		public static byte[] ReverseLongToU32Bytes(long value) {
			return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
		}

		public static long ReverseU32BytesToInt(byte[] b, int pos) {
			// The first byte is widened with 0xFFL so the result stays unsigned: FF FF FF FF gives
			// 4294967295, not -1.
			return (b[pos] & 0xFFL) << 24 | (b[pos + 1] & 0xFF) << 16 | (b[pos + 2] & 0xFF) << 8 | (b[pos + 3] & 0xFF);
		}

		/**
		 * CRC-16 on polynomial 0x8005, initial value 0, unreflected, no final xor (CRC-16/BUYPASS:
		 * "123456789" gives FE E8). The high byte comes first.
		 */
		public static byte[] CRC16_8005(byte[] b, int length) {
			int crc = 0;
			for (int i = 0; i < length; i++) {
				// Each byte enters the top half of the 16-bit register. Bits pushed above bit 15
				// never flow back down, and the final byte casts keep only the low 16 bits, so the
				// int needs no masking between steps.
				crc ^= (b[i] & 0xFF) << 8;
				for (int bit = 0; bit < 8; bit++)
					crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x8005 : crc << 1;
			}
			return new byte[] { (byte) (crc >> 8), (byte) crc };
		}

		public static boolean EqualsByteArray(byte[] a, byte[] b) {
			return java.util.Arrays.equals(a, b);
		}
	}

	/**
	 * Big-endian conversions.
	 */
	public static class Helper_Byte {

		public static short byte2Short(byte[] b) {
			// High byte first, as a signed short: {0xFF, 0xFE} gives -2.
			return (short) ((b[0] & 0xFF) << 8 | (b[1] & 0xFF));
		}

		public static int byte2Int(byte[] b) {
			return (b[0] & 0xFF) << 24 | (b[1] & 0xFF) << 16 | (b[2] & 0xFF) << 8 | (b[3] & 0xFF);
		}

		public static byte[] short2Byte(short value) {
			return new byte[] { (byte) (value >> 8), (byte) value };
		}

		public static byte[] int2Byte(int value) {
			return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
		}
	}

	public static class Helper_ThreadPool {

		/**
		 * One cached pool serves the whole process: it makes threads as tasks need them and reuses
		 * threads that sit idle.
		 */
		private static final ExecutorService POOL = Executors.newCachedThreadPool();

		public static void ThreadPool_StartSingle(Runnable task) {
			POOL.execute(task);
		}
	}
}
