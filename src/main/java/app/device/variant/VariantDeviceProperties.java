/*
 * Derives peripheral capabilities from the serial number in ro.serialno. The constructor decodes
 * characters 4 to 7 of a serial with at least 16 characters into codes and 0/1 flags. support and
 * getDeviceModel then map Device.convertDevice codes onto those fields. getMCUModel is not
 * overridden, so the MCU model comes from PropertiesManager. A null or short serial leaves every
 * field at 0, and only code 102 stays supported.
 */
package app.device.variant;

import android.annotation.SuppressLint;
import android.os.Build;

import com.evnetra.Device;
import com.evnetra.PropertiesManager;
import com.util.SystemUtils;
import app.util.Strings;

public class VariantDeviceProperties extends PropertiesManager {

	int rfidCode = 0;
	int scannerCode = 0;
	int psamFlag = 0;
	int esamFlag = 0;
	int irdaFlag = 0;
	int rs232Flag = 0;
	int rs485Flag = 0;
	int mcuFlag = 0;
	int backupBatFlag = 0;


	@SuppressLint("DefaultLocale")
	public VariantDeviceProperties() {
		String sn = getSN();
		// A null serial, or one shorter than 16 characters, is ignored entirely.
		if (sn != null && sn.length() >= 16) {
			sn = sn.toUpperCase();
			rfidCode = Strings.parseDigit(sn, 4, Strings.builder(""), 16);
			scannerCode = Strings.parseDigit(sn, 5, Strings.builder(""), 16);

			// Position 6 is a bit set of 1 for PSAM, 2 for ESAM and 4 for IrDA, so a value of 6
			// sets esamFlag and irdaFlag only.
			int code = Strings.parseDigit(sn, 6, Strings.builder(""), 16);
			if ((code & 1) != 0)
				psamFlag = 1;
			if ((code & 2) != 0)
				esamFlag = 1;
			if ((code & 4) != 0)
				irdaFlag = 1;

			// The MCU flag is set for every serial that passes the length check.
			mcuFlag = 1;

			// Position 7 holds bit 0 for RS232 and bit 1 for RS485. A leading 'K', checked after
			// upper-casing, sets the backup battery flag.
			code = Strings.parseDigit(sn, 7, Strings.builder(""), 16);
			if ((code & 1) != 0)
				rs232Flag = 1;
			if ((code & 2) != 0)
				rs485Flag = 1;
			if (sn.charAt(0) == 'K')
				backupBatFlag = 1;
		}
	}

	@Override
	public boolean support(String command){
		int deviceCode = Device.convertDevice(command);
		if(deviceCode < 0) return false;

		switch (deviceCode){
			case 1:
				// An rfidCode of 1–7 supports code 1, 8–11 supports code 2, and 12–15 supports
				// both.
				if ((rfidCode > 0 && rfidCode <= 7) || (rfidCode > 11 && rfidCode <= 15))
					return true;
				break;
			case 2:
				if ((rfidCode > 7 && rfidCode <= 11) || (rfidCode > 11 && rfidCode <= 15))
					return true;
				break;
			case 3:
				// A scannerCode of 1–9 answers code 3, 10 or more answers code 4, and 0 answers
				// neither.
				if (scannerCode > 0 && scannerCode < 10)
					return true;
				break;
			case 4:
				if (scannerCode >= 10)
					return true;
				break;
			case 8:
				if (irdaFlag > 0)
					return true;
				break;
			case 5:
				if (psamFlag > 0)
					return true;
				break;
			case 7:
				if (esamFlag > 0)
					return true;
				break;
			case 10:
				if (rs232Flag > 0)
					return true;
				break;
			case 11:
				if (rs485Flag > 0)
					return true;
				break;
			case 9:
				if (mcuFlag > 0)
					return true;
				break;
			case 12:
				if (backupBatFlag > 0)
					return true;
				break;
			// Code 102 is supported whatever the serial holds.
			case 102:
				return true;
			default:
		}

		return false;

	}

	@Override
	public String getDeviceModel(String command) {
		int deviceCode;
		if ((deviceCode = Device.convertDevice(command)) < 0)
			return "NONE";

		String model = null;

		switch (deviceCode) {
            case 1:
            case 2:
            	model = getRFIDModel(rfidCode, deviceCode);
                break;
            case 3:
            case 4:
            	model = getSCANNERModel(scannerCode);
            	break;
            case 5:
            	model = getPSAMModel(psamFlag);
            	break; 
            case 8:
            	model = getIRDAModel(irdaFlag);
            	break; 
            case 7:
            	model = getESAMModel(esamFlag);
            	break;  
            case 10:
            	model = getRS232Model(rs232Flag);
            	break;  
            case 11:
            	model = getRS485Model(rs485Flag);
            	break;  
            case 9:
            	// This calls the getMCUModel inherited from PropertiesManager with mcuFlag.
            	model = getMCUModel(mcuFlag);
            	break;  
            case 12:
            	model = getBackupBatModel(backupBatFlag);
            	break;  
            	
            default:
            	break;
		}
		
		// Null lookups and unlisted codes both return "NONE".
		if (model == null)
			model = "NONE";
		return model;
	}

	@Override
    public String getVersion() {
        return Build.VERSION.RELEASE;
	}

	@Override
	public String getSN() {
		return SystemUtils.getSystemProperties("ro.serialno");
	}
}
