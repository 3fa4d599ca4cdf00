/*
 * Checks that both PSAM slots of a G7P use the single PESAM port, with HALMisc's slot value
 * selecting the card. A player thread answers each APDU with its INS byte, the current slot value,
 * then 90 00. The reply therefore shows which slot was selected during the transfer. Open must
 * return the fed ATR, and close resets the slot to 0.
 */
package com.lanletix.psam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import cepri.device.utils.HALMisc;
import device.Line;

/** G7P: both slots over the HAL's PESAM port; HALMisc routes it to slot 1 or 2. */
@RunWith(RobolectricTestRunner.class)
public class G7pPsamTest {

	/**
	 * Both slots share this one line.
	 */
	private final Line card = Line.of("PESAM");
	private Thread player;

	@Before
	public void start() {
		ShadowSystemProperties.override("ro.serialno", "G7P0017100000001");
		// the card answers an APDU with its INS byte, the slot HALMisc routes to, then 90 00
		player = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				// An empty result means no APDU arrived during this poll.
				byte[] apdu = card.takeSent(50);
				if (apdu.length > 0)
					card.feed(new byte[] { apdu[1], (byte) HALMisc.psamSlot(), (byte) 0x90, 0 });
			}
		});
		player.start();
	}

	@After
	public void stop() {
		player.interrupt();
	}

	@Test
	public void opensTransfersAndClosesBothSlots() {
		byte[] atr = { 0x3B, 0x68, 0x00, 0x00, 0x11 };
		byte[] apdu = { 0x00, (byte) 0x84, 0x00, 0x00, 0x08 };
		PSAM[] slots = { PSAMReader.getPSAM(), PSAMReader.getPSAM2() };
		for (int slot = 0; slot < 2; slot++) {
			// The ATR is fed before open, so open reads it back.
			card.feed(atr);
			assertArrayEquals(atr, slots[slot].open("9600"));
			// Opening slot index 0 or 1 sets HALMisc's slot to the same number.
			assertEquals(slot, HALMisc.psamSlot());
			// For slot 1, {0, 84, 0, 0, 8} gives {84, 01, 90, 00}.
			assertArrayEquals(new byte[] { (byte) 0x84, (byte) slot, (byte) 0x90, 0 }, slots[slot].xfer(apdu, 0, apdu.length));
			slots[slot].close();
			// Close always returns the routing to 0.
			assertEquals(0, HALMisc.psamSlot());
		}
	}

	@Test
	public void choosesSlotByOrder() {
		assertSame(PSAMReader.getPSAM(), PSAMReader.getPSAMInstance(0));
		assertSame(PSAMReader.getPSAM2(), PSAMReader.getPSAMInstance(1));
		// Only indexes 0 and 1 give a slot.
		assertNull(PSAMReader.getPSAMInstance(2));
		assertNull(PSAMReader.getPSAMInstance(-1));
		// a slot that is not open transfers nothing
		assertNull(PSAMReader.getPSAM2().xfer(new byte[] { 0 }, 0, 1));
	}
}
