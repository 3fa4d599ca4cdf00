/*
 * Abstract power control by module name, plus a reading of the backup battery's charge.
 */
package com.evnetra;

/**
 * 模块电源管理
 */
public abstract class PowerManager {

	public abstract boolean enable(String name);

	public abstract boolean disable(String name);

	public abstract boolean check(String name);

	/**
	 * @return 备用电池电量
	 */
	public abstract int getBackupPowerSOC();
}
