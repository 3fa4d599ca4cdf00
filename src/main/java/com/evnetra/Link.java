package com.evnetra;

/**
 * 与外部设备的一条通信连接（串口、虚拟串口、HAL端口、PSAM卡座、扫描头）
 */
public abstract class Link {

	/**
	 * 打开连接
	 * @param params 连接参数，格式由具体连接决定，例如 "115200:N:8:1"
	 * @return true 打开成功
	 */
	public abstract boolean open(String params);

	public abstract void close();

	public abstract int write(byte[] data, int offset, int length);

	public abstract int read(byte[] data, int offset, int length);

	public abstract void clear_input();

	public abstract void clear_output();

	/**
	 * 发送一段数据并返回设备的应答，不支持时返回null
	 */
	public abstract byte[] xfer(byte[] data, int offset, int length);

	/**
	 * Writes the whole array.
	 */
	public int write(byte[] data) {
		return write(data, 0, data.length);
	}

	/**
	 * Reads into the whole array.
	 */
	public int read(byte[] data) {
		return read(data, 0, data.length);
	}
}
