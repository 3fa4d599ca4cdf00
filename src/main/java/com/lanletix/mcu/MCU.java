package com.lanletix.mcu;

/**
 * 单片机（MCU）
 */
public abstract class MCU {

	public abstract boolean OpenConnect();

	public abstract void CloseConnect();

	/**
	 * @return 版本号 "a.b.c"，长应答再加 "|x.y.z"；失败时返回""
	 */
	public abstract String GetInformation();

	/**
	 * 升级单片机程序
	 * @return true 校验通过
	 */
	public abstract boolean UpdateSoft(String fullPath);
}
