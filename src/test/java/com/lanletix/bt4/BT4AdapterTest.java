/*
 * Checks that BT4Adapter is a singleton passing enablement, bonded devices, discovery and
 * remote-device lookups through to Android's default adapter, here backed by Robolectric shadows.
 * A shadow of BluetoothDevice records the UUID of each RFCOMM socket requested, so the test can
 * show that both getLink overloads ask for the SPP service.
 */
package com.lanletix.bt4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BT4AdapterTest.SeenUuid.class)
public class BT4AdapterTest {

	/** Robolectric's device shadow, noting the service UUID of each RFCOMM socket asked for. */
	@Implements(BluetoothDevice.class)
	public static class SeenUuid extends ShadowBluetoothDevice {
		/**
		 * The list lives for the whole class; the single test expects exactly its own two entries.
		 */
		static final List<UUID> uuids = new ArrayList<>();

		@Implementation
		protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
			// Records the UUID, then delegates so that a socket is still returned.
			uuids.add(uuid);
			return super.createRfcommSocketToServiceRecord(uuid);
		}
	}

	@Test
	public void answersThroughTheAdapterAndLinksOverSpp() {
		BluetoothAdapter android = BluetoothAdapter.getDefaultAdapter();
		// Enables the shadow adapter and bonds the one device, so the pass-through answers can be
		// compared.
		shadowOf(android).setEnabled(true);
		BluetoothDevice printer = android.getRemoteDevice("00:11:22:AA:BB:CC");
		shadowOf(android).setBondedDevices(Collections.singleton(printer));

		BT4Adapter bt = BT4Adapter.getInstance();
		assertSame(bt, BT4Adapter.getInstance());
		assertTrue(bt.isEnabled());
		assertEquals(Collections.singleton(printer), (Set<?>) bt.getBondedDevices());
		bt.startDiscovery();
		assertTrue(bt.isDiscovering());
		bt.cancelDiscovery();
		assertFalse(bt.isDiscovering());
		assertEquals("00:11:22:AA:BB:CC", bt.getRemoteDevice("00:11:22:AA:BB:CC").getAddress());
		// The six-byte form must give the same address as the text form.
		assertEquals("00:11:22:AA:BB:CC",
				bt.getRemoteDevice(new byte[] { 0, 0x11, 0x22, (byte) 0xAA, (byte) 0xBB, (byte) 0xCC }).getAddress());

		// The standard Serial Port Profile UUID.
		UUID spp = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
		assertNotNull(bt.getLink("00:11:22:AA:BB:CC"));
		assertNotNull(bt.getLink(printer));
		// getLink by address and getLink by device each request exactly one SPP socket.
		assertEquals(List.of(spp, spp), SeenUuid.uuids);
	}
}
