package com.lanletix.rfid.uhf;

/**
 * 6B tag commands, made by UHFReader on its one reader.
 */
public class Tag6B {

	public Tag6B(UHF uhf) {
	}
}
