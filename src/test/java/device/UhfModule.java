package device;

import com.lorlanex.pda.rfid.cl06x.protocol.BaseFrame;
import com.lorlanex.pda.rfid.cl06x.protocol.ControlWord;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;

/**
 * Plays the UHF reader module for the tests: cuts the bytes it gets into frames (BaseFrame) and
 * answers each with a reply frame of the same command, built from what it was sent; after an
 * inventory (6C 0x10, 6B 0x40, GB 0x50) it reports the tag it holds on the antenna asked for.
 * Serves as a virtual port of McuPlayer, or on a Line through play().
 */
public class UhfModule implements UnaryOperator<byte[]> {

	public final List<BaseFrame> requests = new ArrayList<>();
	/** Upgrade data blocks as received. */
	public final List<byte[]> blocks = new ArrayList<>();
	public volatile boolean silent = false;
	/** Antenna, dBm pairs; SetPower replaces them. */
	public byte[] power = { 1, 20 };
	/** The tag in the field; WriteEPC replaces its EPC. */
	public byte[] epc = { 0x30, 0x00, 0x12, 0x34 };
	public byte[] tid = { (byte) 0xE2, 0, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66 };
	public byte rssi = 0x48;
	private final ByteArrayOutputStream in = new ByteArrayOutputStream();

	public void play(Line line) {
		Thread t = new Thread(() -> {
			while (true) {
				byte[] reply = apply(line.takeSent(50));
				if (reply != null)
					line.feed(reply);
			}
		});
		t.setDaemon(true);
		t.start();
	}

	@Override
	public synchronized byte[] apply(byte[] bytes) {
		in.write(bytes, 0, bytes.length);
		byte[] b = in.toByteArray();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int pos = 0;
		while (b.length - pos >= 7 && b.length - pos >= 7 + ((b[pos + 3] & 0xFF) << 8 | (b[pos + 4] & 0xFF))) {
			int end = pos + 7 + ((b[pos + 3] & 0xFF) << 8 | (b[pos + 4] & 0xFF));
			BaseFrame request = new BaseFrame(Arrays.copyOfRange(b, pos, end));
			pos = end;
			synchronized (requests) {
				requests.add(request);
			}
			if (!silent)
				answer(request, out);
		}
		in.reset();
		in.write(b, pos, b.length - pos);
		return out.size() == 0 ? null : out.toByteArray();
	}

	protected void answer(BaseFrame request, ByteArrayOutputStream out) {
		byte[] d = request._Data;
		byte[] reply = { 0 };
		byte ant = d.length > 0 ? d[0] : 0;
		switch (request._CW._CW_8_11 + ":" + request._CW._CW_MID) {
		case "0010:1": // SetPower
			power = d;
			break;
		case "0010:2": // GetPower
			reply = power;
			break;
		case "0010:17": // WriteEPC: antenna, area, start, count, data
			epc = Arrays.copyOfRange(d, 6, d.length);
			break;
		case "0001:1": // version
			reply = new byte[] { 0, 1, 2, 3 };
			break;
		case "0100:1": // upgrade block: number, length, data; the reply echoes the number, status 0
			if (d.length > 6)
				blocks.add(Arrays.copyOfRange(d, 6, d.length));
			reply = new byte[] { d[0], d[1], d[2], d[3], 0 };
			break;
		}
		write(out, request._CW._CW_MID, request._CW._CW_8_11, "0", reply);
		byte[] pc = { 0x30, 0x00 };
		if (request._CW._CW_8_11.equals("0010") && request._CW._CW_MID == 0x10)
			write(out, (byte) 0x00, "0010", "1", join(le16(epc.length), epc, pc, new byte[] { ant, 1, rssi, 3 }, le16(tid.length), tid));
		if (request._CW._CW_8_11.equals("0010") && request._CW._CW_MID == 0x40)
			write(out, (byte) 0x20, "0010", "1", join(tid, new byte[] { ant, 1, rssi, 3 }, le16(2), new byte[] { 0x0A, 0x0B }));
		if (request._CW._CW_8_11.equals("0010") && request._CW._CW_MID == 0x50)
			write(out, (byte) 0x30, "0010", "1", join(le16(epc.length), epc, pc, new byte[] { ant, 1, rssi, 3 }, le16(tid.length), tid));
	}

	public static byte[] frame(byte mid, String cw8to11, String cw12, byte[] data) {
		BaseFrame f = new BaseFrame();
		f._CW = new ControlWord(mid, cw8to11, cw12, "0");
		f._Data = data;
		f._Data_Len = data.length;
		return f.GetByteData(false);
	}

	protected static void write(ByteArrayOutputStream out, byte mid, String cw8to11, String cw12, byte[] data) {
		byte[] f = frame(mid, cw8to11, cw12, data);
		out.write(f, 0, f.length);
	}

	/** Lengths inside a tag report, as EPCModel reads them. */
	public static byte[] le16(int n) {
		return new byte[] { (byte) n, (byte) (n >> 8) };
	}

	public static byte[] join(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts)
			out.write(p, 0, p.length);
		return out.toByteArray();
	}

	/** @return the commands received so far, as "8_11:MID", e.g. "0010:16" */
	public List<String> commands() {
		List<String> list = new ArrayList<>();
		synchronized (requests) {
			for (BaseFrame f : requests)
				list.add(f._CW._CW_8_11 + ":" + f._CW._CW_MID);
		}
		return list;
	}
}
