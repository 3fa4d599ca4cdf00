package com.evnetra;

/**
 * 通信连接管理，按设备名称（"UHF"、"HF"、"PSAM"、"MCU"...）返回连接
 */
public abstract class LinkManager {

	/**
	 * @return 名称对应的连接，未知名称返回null
	 */
	public abstract Link getLink(String name);

	/**
	 * 暂停模块（应用退到后台时）
	 */
	public abstract void pause();

	/**
	 * 恢复模块
	 */
	public abstract void goon();
}
