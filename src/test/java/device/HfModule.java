package device;

import com.lorlanex.pda.rfid.cl06x.protocol.BaseFrame;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Plays the HF reader module for the tests, as UhfModule does the UHF one: answers the HF commands
 * from the cards in its field, an ISO15693 tag (4-byte blocks), an ISO14443A card that echoes an
 * APDU with 9000, and a Mifare card (16-byte blocks); any other command as UhfModule.
 */
public class HfModule extends UhfModule {

	public byte[] info = "HF-9".getBytes();
	public byte[] vicc = { (byte) 0xE0, 0x04, 0x01, 0x50, 0x12, 0x34, 0x56, 0x78 };
	public byte[] blocks15693 = new byte[16];
	public char[] lockState = "0000".toCharArray();
	public byte[] uidA = { 0x11, 0x22, 0x33, 0x44 };
	public byte[] ats = { 0x05, 0x78, (byte) 0x80, 0x70, 0x02 };
	public byte[] mifare = new byte[64 * 16];
	/** Upgrade block number the module refuses (status 1). */
	public volatile int refuse = -2;

	@Override
	protected void answer(BaseFrame request, ByteArrayOutputStream out) {
		byte[] d = request._Data, reply = { 0 };
		switch (request._CW._CW_8_11 + ":" + Integer.toHexString(request._CW._CW_MID & 0xFF).toUpperCase()) {
		case "0001:0": // version 2+1+1, length of info + 4, info (U16s as the SDK reads them)
			reply = join(le16(1), new byte[] { 2, 3 }, le16(info.length + 4), info);
			break;
		case "0010:A0":
			reply = vicc;
			break;
		case "0010:A1": // flag, 0x01, start, count
			reply = Arrays.copyOfRange(blocks15693, d[2] * 4, (d[2] + d[3]) * 4);
			break;
		case "0010:A2": // flag, U16 length, start, count, data
			System.arraycopy(d, 5, blocks15693, d[3] * 4, d.length - 5);
			break;
		case "0010:A3": // flag, 0x01, block
			lockState[d[2]] = '1';
			break;
		case "0010:A4":
			reply = new String(lockState).getBytes();
			break;
		case "0010:80":
			reply = uidA;
			break;
		case "0010:83":
			reply = ats;
			break;
		case "0010:85": // U16 length, APDU
			reply = join(Arrays.copyOfRange(d, 2, 2 + be16(d, 0)), new byte[] { (byte) 0x90, 0 });
			break;
		case "0010:90": // flag, block, count, ...
			reply = Arrays.copyOfRange(mifare, (d[1] & 0xFF) * 16, ((d[1] & 0xFF) + d[2]) * 16);
			break;
		case "0010:91": // 3 flags (block second), U16 length, param, LEN, U16 length, data
			int p = 5 + be16(d, 3) + 1;
			System.arraycopy(d, p + 2, mifare, d[1] * 16, be16(d, p));
			break;
		case "0100:1":
			if (ByteBuffer.wrap(d).getInt() == refuse) {
				reply = new byte[] { d[0], d[1], d[2], d[3], 1 };
				break;
			}
		default:
			super.answer(request, out);
			return;
		}
		write(out, request._CW._CW_MID, request._CW._CW_8_11, "0", reply);
	}

	static int be16(byte[] b, int i) {
		return (b[i] & 0xFF) << 8 | (b[i + 1] & 0xFF);
	}
}
