package com.lanletix.rfid.uhf;

/**
 * 6C tag commands, made by UHFReader on its one reader.
 */
public class Tag6C {

	public Tag6C(UHF uhf) {
	}
}
