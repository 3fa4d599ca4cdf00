package device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evnetra.KerHandler;
import com.evnetra.Link;

import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The tests' side of the handheld: its serial number, its keys and the devices behind the links.
 */
public class Play {

	public static void serial(String sn) {
		ShadowSystemProperties.override("ro.serialno", sn);
	}

	/** Adapt chose these managers: links, power, switches, properties, LED, keys. */
	public static void managers(Class<?>... classes) {
		Object[] chosen = { com.evnetra.Adapt.getLinkmanagerInstance(), com.evnetra.Adapt.getPowermanagerInstance(),
				com.evnetra.Adapt.getSwitchmanagerInstance(), com.evnetra.Adapt.getPropertiesInstance(),
				com.evnetra.Adapt.getLedmanagerInstance(), com.evnetra.Adapt.getKeymanagerInstance() };
		for (int i = 0; i < classes.length; i++)
			assertEquals(classes[i], chosen[i].getClass());
	}

	public static boolean await(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return true;
	}

	/** A key handler that notes "down 11", "up 11"... */
	public static class Keys implements KerHandler {
		public final List<String> events = Collections.synchronizedList(new ArrayList<>());

		@Override
		public boolean keyDownHandle(int keyCode) {
			return events.add("down " + keyCode);
		}

		@Override
		public boolean keyUpHandle(int keyCode) {
			return events.add("up " + keyCode);
		}
	}

	/** Holds the raw key on the device, then lets it go: the handler sees its SDK code go down and up. */
	public static void press(Keys keys, int raw, int code) {
		keys.events.clear();
		com.clouiotech.port.x3a.lib.Switch.hold(raw);
		assertTrue(await(() -> keys.events.contains("down " + code), 2000));
		com.clouiotech.port.x3a.lib.Switch.release();
		assertTrue(await(() -> keys.events.contains("up " + code), 2000));
		assertEquals(List.of("down " + code, "up " + code), keys.events);
	}

	/** Reads from the link until n bytes came or a second passed. */
	public static byte[] read(Link link, int n) {
		byte[] b = new byte[n];
		int[] got = { 0 };
		await(() -> (got[0] += Math.max(0, link.read(b, got[0], n - got[0]))) >= n, 1000);
		return java.util.Arrays.copyOf(b, got[0]);
	}

	/** The link's bytes reach the device on the line, and the device's answer comes back. */
	public static void roundTrip(Link link, String line, String params) {
		Line device = Line.of(line);
		assertTrue(line, link.open(params));
		link.clear_input();
		assertEquals(4, link.write(new byte[] { 0, 0, 1, 2, 3, 4, 0 }, 2, 4)); // from the offset
		assertArrayEquals(line, new byte[] { 1, 2, 3, 4 }, device.takeSent(1000));
		device.feed(new byte[] { 9, 8, 7 });
		assertArrayEquals(line, new byte[] { 9, 8, 7 }, read(link, 3));
		link.clear_output();
		link.close();
	}

	/** Plays the device on the line: each time bytes come, it feeds back what the function gives. */
	public static void answer(String line, java.util.function.UnaryOperator<byte[]> device) {
		Thread t = new Thread(() -> {
			while (true) {
				byte[] got = Line.of(line).takeSent(50);
				if (got.length > 0)
					Line.of(line).feed(device.apply(got));
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** The device behind the MCU's virtual port answers the bytes reversed. */
	public static void mcuRoundTrip(Link link, McuPlayer mcu, int port, String params) {
		mcu.ports[port] = data -> {
			byte[] r = new byte[data.length];
			for (int i = 0; i < r.length; i++)
				r[i] = data[data.length - 1 - i];
			return r;
		};
		assertTrue(link.open(params));
		assertEquals(3, link.write(new byte[] { 5, (byte) 0xAA, (byte) 0xFF }));
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xAA, 5 }, read(link, 3));
		link.close();
	}
}
