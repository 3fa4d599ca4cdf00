package com.evnetra;

/**
 * 设备属性：系统版本、序列号、支持的模块及其型号。Code 0 of a module means it is absent: the
 * model helpers then give null, which the subclasses report as "NONE".
 */
public abstract class PropertiesManager {

	public abstract String getVersion();

	public abstract String getSN();

	public abstract boolean support(String name);

	public abstract String getDeviceModel(String name);

	/**
	 * RFID codes 1-7 fit a UHF module, 8-11 an HF module, and 12-15 both.
	 * @param device 1 for UHF, 2 for HF
	 */
	protected String getRFIDModel(int code, int device) {
		if (device == 1 && ((code > 0 && code <= 7) || (code > 11 && code <= 15)))
			return "UHF-" + code;
		if (device == 2 && code > 7 && code <= 15)
			return "HF-" + code;
		return null;
	}

	protected String getSCANNERModel(int code) {
		switch (code) {
		case 0:
			return null;
		case 1:
			return "SE955";
		case 2:
			return "UE966";
		case 3:
			return "E480";
		case 10:
			return "SE4750";
		case 11:
			return "EM3085";
		case 12:
			return "W001A2";
		default:
			return "SCANNER-" + code;
		}
	}

	protected String getPSAMModel(int code) {
		return code == 0 ? null : "PSAM";
	}

	protected String getRESAMModel(int code) {
		return code == 0 ? null : "RESAM";
	}

	protected String getESAMModel(int code) {
		return code == 0 ? null : "ESAM";
	}

	protected String getIRDAModel(int code) {
		return code == 0 ? null : "IRDA";
	}

	protected String getLaserIRDAModel(int code) {
		return code == 0 ? null : "LaserIRDA";
	}

	protected String getMCUModel(int code) {
		return code == 0 ? null : "7202MCU-001";
	}

	protected String getRS232Model(int code) {
		return code == 0 ? null : "RS232";
	}

	protected String getRS485Model(int code) {
		return code == 0 ? null : "RS485";
	}

	protected String getBackupBatModel(int code) {
		return code == 0 ? null : "BackupBattery";
	}
}
