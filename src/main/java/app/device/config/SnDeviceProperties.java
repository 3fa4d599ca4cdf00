/*
 * Reads the hardware configuration from the serial number once, in the constructor, and answers
 * support and model queries from the stored codes. Serial positions 4 and 5 give the RFID and
 * scanner codes as hex digits. Position 6 is a bit mask for PSAM, ESAM, infrared and laser
 * infrared, and position 7 is one for RS232, RS485 and RESAM. A serial that is null or shorter
 * than 15 characters leaves every code at 0, so only the unconditional codes and code 1, which
 * asks HALMisc, can report support.
 */
package app.device.config;

import android.annotation.SuppressLint;
import android.os.Build;

import app.util.Strings;

import cepri.device.utils.HALMisc;

import com.evnetra.PropertiesManager;
import com.util.SystemUtils;

/**
 * 返回设备附加信息，是厂家定义的一些信息
 *
 *
 */
public	class SnDeviceProperties	extends PropertiesManager {
	/**
	 * A code of 0 means absent. backupBatCode is never set in this class, so it stays 0.
	 */
	int rfidCode, scannerCode, psamCode, esamCode, resamCode, irdaCode, laserIrdaCode, rs232Code, rs485Code, mcuCode, backupBatCode;

	@SuppressLint("DefaultLocale")
	public	SnDeviceProperties()
	{
		rfidCode = 0;
		scannerCode = 0;
		psamCode = 0;
		esamCode = 0;
		resamCode = 0;
		irdaCode = 0;
		laserIrdaCode = 0;
		rs232Code = 0;
		rs485Code = 0;
		mcuCode = 0;
		backupBatCode = 0;
		String sn = this.getSN();
		if (sn != null)
		{
			if (sn.length() >= 15) // 序列号第4~7位为模块配置码
			{
				sn = sn.toUpperCase();
				rfidCode = Strings.parseDigit(sn, 4, Strings.builder(""), 16);
				scannerCode = Strings.parseDigit(sn, 5, Strings.builder(""), 16);
				// Worked example: a 'B' at position 6 is 0xB, binary 1011, so bits 0x01, 0x02 and
				// 0x08 set psamCode=2, esamCode=2 and laserIrdaCode=1, while irdaCode stays 0.
				int code = Strings.parseDigit(sn, 6, Strings.builder(""), 16);
				if ((code & 0x01) != 0)
					psamCode = 2;
				if ((code & 0x02) != 0)
					esamCode = 2;
				if ((code & 0x04) != 0)
					irdaCode = 1;
				if ((code & 0x08) != 0)
					laserIrdaCode = 1;

				// mcuCode is set for every serial long enough to parse, whatever its digits.
				mcuCode = 1;
				// Example: a '5' at position 7 is binary 0101, which sets rs232Code and resamCode
				// but not rs485Code.
				code = Strings.parseDigit(sn, 7, Strings.builder(""), 16);
				if ((code & 0x01) != 0)
					rs232Code = 1;
				if ((code & 0x02) != 0)
					rs485Code = 1;
				if ((code & 0x04) != 0)
					resamCode = 1;
			}
		}
	}

	/**
	 * 返回设备版本号字符串
	 */
	@Override
	public String getVersion() {
		return Build.VERSION.RELEASE;
	}

	@Override
	public String getSN() {
		// This is called from the constructor, so the codes reflect the serial as it was at
		// construction.
		return SystemUtils.getSystemProperties("ro.serialno");
	}

	/**
	 * 判断一个设备是否达位在当前系统上
	 * 设备名字和设备类型相对应
	 */
	@Override
	public boolean support(String strDevice) {
		int device = com.evnetra.Device.convertDevice(strDevice);
		// Negative codes return false before the switch is reached.
		if( device < 0 ) return false;

		switch( device )
		{
			// Code 1 asks HALMisc at call time instead of using the serial digits.
			case	1	: if( HALMisc.isUHFExist()) return true;	break;
			// Together the two ranges accept rfidCode 8 through 15: for example 0xC=12 is
			// accepted, while 7 is not.
			case	2	: if( rfidCode > 7 && rfidCode <= 11 ) return true;
				if( rfidCode > 11 && rfidCode <= 15) return true;
				break;
			// Scanner code 0 means none. Codes 1 to 9 answer code 3 and codes 10 and above answer
			// code 4, so at most one of the two is true.
			case	3	: if( scannerCode > 0 && scannerCode < 10 ) return true;	break;
			case	4	: if( scannerCode >= 10 )return true;		break;

			case	5	: if( psamCode > 0 )return true;			break;
			// psamCode is only ever 0 or 2, so codes 5 and 17 are either both true or both false.
			case	17	: if( psamCode > 1 )return true;			break;
			case	6	: if( resamCode > 0)return true;				break;
			case	7	: if( esamCode > 0 )return true;			break;

			case	8	: if( irdaCode > 0 )return true;			break;
			case	16	: if( laserIrdaCode > 0 )return true;		break;

			case	9	: if( mcuCode > 0 ) return true;			break;
			case	10	: if( rs232Code > 0 )return true;			break;
			case	11	: if( rs485Code > 0 )return true;			break;

			// Always false here, because backupBatCode stays 0.
			case	12	: if( backupBatCode > 0 )return true;		break;

			// These codes are reported present on every device, with no serial check.
			case	101	: return true;
			case	103	: return true;
			case	104	: return true;
			case	105	: return true;
			case	106	: return true;

			case	110	: return true;
			case	111	: return true;
			case	112	: return true;
			case	113	: return true;
			case	114	: return true;
		}
		return false;
	}
	/**
	 * 根据参数指定的设备名字"RFID" ..,和设备连接子类型，返回子类型的编码，容易输出
	 * 返回类型字符串
	 */
	@Override
	public String getDeviceModel(String strDevice) {
		int device = com.evnetra.Device.convertDevice(strDevice);
		if( device < 0 ) return "NONE";
		String model = null;
		switch( device )
		{
			// Code 1 has a fixed model string; the other cases pass the stored code to the
			// parent's model helpers.
			case	1	: model = "7202G9-UHF";	break;
			case	2	: model = getRFIDModel(rfidCode, device);		break;

			case	3	:
			case	4	: model = getSCANNERModel(scannerCode); break;

			case	5	:
			case	17	: model = getPSAMModel(psamCode);	break;
			case	6	: model = getRESAMModel(resamCode);		break;
			case	7	: model = getESAMModel(esamCode);	break;

			case	8	: model = getIRDAModel(irdaCode);	break;
			case	16	: model = getLaserIRDAModel(laserIrdaCode);	break;
			case	9	: model = getMCUModel(mcuCode);			break;
			case	10	: model = getRS232Model(rs232Code);	break;
			case	11	: model = getRS485Model(rs485Code);	break;

			case	12	: model = getBackupBatModel(backupBatCode);	break;

			default				: return "NONE";
		}
		// A helper that returns null is turned into "NONE", so this method never returns null.
		if( model == null ) model = "NONE";
		return	model;
	}
}
