package com.lanletix.scanner;

import android.content.Context;

/**
 * 扫描头，由 ScanReader 按模块型号选择实现
 */
public abstract class Scanner {

	/**
	 * 打开扫描头
	 * @return true 打开成功
	 */
	public abstract boolean open(Context context);

	public abstract boolean open();

	public abstract void close();

	public abstract boolean support(String option);

	public abstract boolean setSupport(String option, boolean support);

	/**
	 * 设置补光亮度
	 */
	public abstract void setIllumination(int level);

	/**
	 * 扫描一次，等待条码直到超时或 cancel()
	 * @param timeout 超时时间（毫秒）
	 * @return 条码数据，没有扫到时返回null
	 */
	public abstract byte[] decode(int timeout);

	/**
	 * 结束正在进行的扫描
	 */
	public abstract void cancel();
}
