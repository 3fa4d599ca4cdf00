package device;

import app.device.core.Frame;
import app.device.core.FrameParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;

/**
 * Plays the MCU on its serial line /dev/ttyMT1 for the tests: answers each request frame with a
 * reply of the same subcommand, and puts the devices behind the three virtual serial ports.
 */
public class McuPlayer extends Thread {

	public final Line line = Line.of("/dev/ttyMT1");
	/** Every frame the SDK sent, in order. */
	public final List<Frame> requests = new ArrayList<>();
	/** The device behind each virtual port: takes the bytes it got, gives its answer or null. */
	@SuppressWarnings("unchecked")
	public final UnaryOperator<byte[]>[] ports = new UnaryOperator[3];
	public volatile byte[] version = { 0, 1, 2, 3 };
	public volatile byte[] block = { 0x3B, 0x02, 0x14, 0x50 };
	public volatile UnaryOperator<byte[]> payload = data -> new byte[] { (byte) 0x90, 0x00 };
	public volatile boolean silent = false;
	private volatile boolean standBy = false;

	public McuPlayer() {
		setDaemon(true);
		start();
	}

	@Override
	public void run() {
		FrameParser parser = new FrameParser(null);
		while (true) {
			if (standBy) {
				Play.await(() -> !standBy, 50);
				continue;
			}
			for (byte b : line.takeSent(50)) {
				Frame request = parser.feed(b);
				if (request != null)
					answer(request);
			}
		}
	}

	private void answer(Frame request) {
		synchronized (requests) {
			requests.add(request);
		}
		if (silent)
			return;
		byte[] data = Arrays.copyOf(request.data, request.length);
		int sub = request.subcommand;
		byte[] reply;
		if (sub == 18 || sub == 20 || sub == 22) {
			UnaryOperator<byte[]> device = ports[(sub - 18) / 2];
			reply = device == null ? null : device.apply(data);
			if (reply != null)
				send(26, sub + 1, reply);
			return;
		}
		if (sub == 0)
			reply = version;
		else if (sub == 26)
			reply = data[1] == 2 ? block : new byte[] { 0 };
		else if (sub == 27)
			reply = payload.apply(data);
		else
			reply = new byte[] { 0 };
		send(10, sub, reply);
	}

	/** While on, the player leaves the line alone, so a test can play it directly. */
	public void standBy(boolean on) {
		standBy = on;
		// lets a wait on the line that began before this call run out
		Play.await(() -> false, on ? 120 : 0);
	}

	public void send(int command, int subcommand, byte[] data) {
		Frame frame = new Frame(null);
		frame.command = (byte) command;
		frame.subcommand = (byte) subcommand;
		frame.length = data.length;
		System.arraycopy(data, 0, frame.data, 0, data.length);
		byte[] out = new byte[600];
		line.feed(Arrays.copyOf(out, frame.encode(out, 0)));
	}

	/** @return each request so far as its subcommand and data, e.g. "24:01000000" */
	public List<String> sent() {
		List<String> list = new ArrayList<>();
		synchronized (requests) {
			for (Frame f : requests)
				list.add(f.subcommand + ":" + com.util.Helper.Helper_String.Bytes2String(f.data, 0, f.length));
		}
		return list;
	}
}
