package com.lanletix.rfid.uhf;

/**
 * GB tag commands, made by UHFReader on its one reader.
 */
public class TagGB {

	public TagGB(UHF uhf) {
	}
}
