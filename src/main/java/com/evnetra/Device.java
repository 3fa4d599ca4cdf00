package com.evnetra;

/**
 * 设备名称与设备编号的对应表
 */
public class Device {

	private static final String[] NAMES = { "UHF", "HF", "SCANNER", "1DSCANNER", "PSAM", "RESAM", "ESAM",
			"IRDA", "MCU", "RS232", "RS485", "BackupPower", "LaserIRDA", "PSAM2", "TrigScanner" };
	private static final int[] NUMBERS = { 1, 2, 3, 3, 5, 6, 7, 8, 9, 10, 11, 12, 16, 17, 102 };

	/**
	 * Names match ignoring case, as the link managers match them.
	 * @return the device number, 0 for an unknown name or null
	 */
	public static int convertDevice(String name) {
		for (int i = 0; name != null && i < NAMES.length; i++) {
			if (NAMES[i].equalsIgnoreCase(name))
				return NUMBERS[i];
		}
		return 0;
	}
}
