package rfid.hf.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.clouiotech.port.x3a.lib.Power;
import com.clouiotech.port.x3a.lib.Switch;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.HfModule;
import device.McuPlayer;
import device.Play;

/** K3B: HF is powered on line 3, switched on 2, and its link is virtual port 1 of the MCU. */
@RunWith(RobolectricTestRunner.class)
public class K3bHfReaderTest {

	static McuPlayer mcu;
	static final HfModule module = new HfModule();

	@Before
	public void device() {
		Play.serial("K3B0925200000001");
		if (mcu == null)
			mcu = new McuPlayer();
		mcu.ports[1] = module;
		// A previous test may have left the module silent or holding upgrade blocks.
		module.silent = false;
		module.blocks.clear();
	}

	/**
	 * Writes n bytes where byte i is (byte) i, so contents are predictable: byte 299 is (byte) 299
	 * = 43.
	 */
	static File file(int n) throws Exception {
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++)
			b[i] = (byte) i;
		File f = File.createTempFile("hfup", ".bin");
		Files.write(f.toPath(), b);
		return f;
	}

	@Test
	public void j11OverMcuPortOne() throws Exception {
		HfReaderImpl reader = new HfReaderImpl();
		// With no MCU answer the virtual port never opens, so OpenConnect must return false.
		mcu.silent = true; // the MCU opens no virtual port: the reader is not open
		assertFalse(reader.OpenConnect(m -> { }));
		mcu.silent = false;
		assertTrue(reader.OpenConnect(m -> { }));
		assertEquals(true, Power.state(3));
		assertEquals(true, Switch.state(2));
		assertEquals("V1.2.3|HF-9", reader.GetReaderInformation());
		assertEquals("0|Configuration is successful", reader.SetReaderSerialPortParam("5"));

		assertEquals("E004015012345678", reader.GetISO15693SN("06", "00"));
		// positional, as the frames lay them out: flag, start block, block count, data
		assertEquals("0|Write to successful", reader.WriteISO15693("0", "1", "1", "11223344"));
		assertEquals("0000000011223344", reader.ReadISO15693("0", "0", "2"));
		assertEquals("0|Success", reader.LockISO15693("0", "3"));
		assertEquals("0001", reader.GetStateISO15693("0"));

		assertEquals("11223344", reader.GetISO14443ASN("1", "26"));
		assertEquals("0|Configuration is successful", reader.ResetISO14443A("1"));
		assertEquals("0578807002", reader.RATSiso14443a("0"));
		assertEquals("0|Configuration is successful", reader.PPSiso14443a("0", "1"));
		assertEquals("00A404009000", reader.APDUiso14443a("00 A4 04 00"));
		assertEquals("0|Success", reader.DeselctISO14443A());
		assertEquals("0|Configuration is successful", reader.HaltISO14443A());

		assertEquals("0|Write to successful", reader.WriteMifare("0", "4", "0", "FFFFFFFFFFFF", "0", "00112233445566778899AABBCCDDEEFF"));
		assertEquals("00112233445566778899AABBCCDDEEFF", reader.ReadMifare("0", "4", "1", "0", "0", "FFFFFFFFFFFF"));
		assertEquals("0|Success", reader.BlockCommandMifare("60", "4", "FFFFFFFFFFFF", "1", "0", "", ""));

		// 300 bytes split into blocks of 256 and 44; index 43 of the second block is file byte
		// 299, which is 43.
		assertTrue(reader.UpdateSoft(file(300).getPath()));
		assertEquals(Arrays.asList(256, 44), Arrays.asList(module.blocks.stream().map(b -> b.length).toArray()));
		assertEquals(43, module.blocks.get(1)[43]);

		// A mute module makes the reader return an empty string instead of a serial.
		module.silent = true;
		assertEquals("", reader.GetISO15693SN("06", "00"));
		reader.CloseConnect();
		assertEquals(false, Power.state(3));
	}

	@Test
	public void upgradeStopsOnARefusedBlockAndSendsNothingForAnEmptyFile() throws Exception {
		HfReaderImpl reader = new HfReaderImpl();
		assertTrue(reader.OpenConnect(m -> { }));
		module.refuse = 1;
		int sent = module.requests.size();
		// 700 bytes would be blocks of 256, 256 and 188; refusing block 1 must stop the upgrade
		// there.
		assertFalse(reader.UpdateSoft(file(700).getPath()));
		List<String> cmds = module.commands();
		assertEquals(3, cmds.size() - sent); // start, block 0, block 1 refused: no block 2, no check
		sent = module.requests.size();
		assertFalse(reader.UpdateSoft(file(0).getPath()));
		assertFalse(reader.UpdateSoft("/nonexistent/hf.bin"));
		// Gives any late frame time to arrive, so the equal count proves the empty and missing
		// files sent nothing.
		Thread.sleep(100);
		assertEquals(sent, module.requests.size());
		module.refuse = -2;
		reader.CloseConnect();
	}
}
