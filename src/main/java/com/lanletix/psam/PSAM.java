package com.lanletix.psam;

/**
 * PSAM卡座
 */
public abstract class PSAM {

	/**
	 * 上电并打开卡座
	 * @return 卡片的复位应答，失败时返回null
	 */
	public abstract byte[] open(String portPara);

	public abstract void close();

	/**
	 * 发送一条APDU
	 * @return 卡片的应答，失败时返回null
	 */
	public abstract byte[] xfer(byte[] data, int fCommand, int usLen);
}
