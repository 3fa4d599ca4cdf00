/*
 * Creates one reader at class load and builds the configuration and tag command objects around it,
 * so every static field and getUHFInstance share that same reader.
 */
package com.lanletix.rfid.uhf;

import app.rfid.uhf.cl06x.Cl06xUhfReader;

public class UHFReader {

	public static UHFConifg _Config;// 模块配置
	public static Tag6C _Tag6C;// 6C标签指令
	public static Tag6B _Tag6B;// 6B标签指令
	public static TagGB _TagGB;// GB标签指令
	private static UHF reader = new Cl06xUhfReader();

	static {
		_Tag6B = new Tag6B(reader);
		_Tag6C = new Tag6C(reader);
		_Config = new UHFConifg(reader);
		_TagGB = new TagGB(reader);
	}

	public static UHF getUHFInstance() {
		return reader;
	}
}
