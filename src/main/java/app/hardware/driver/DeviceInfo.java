/*
 * Works out which hardware modules are fitted from the system serial number and answers capability
 * and model queries from that. The constructor reads the serial through getSN and parses single
 * hex digits into the model and presence fields. support and getDeviceModel turn a parameter
 * string into a device code with Device.convertDevice and then consult those fields. If the serial
 * is missing or shorter than 16 characters, every field stays 0, so only code 102 is reported as
 * supported.
 */
package app.hardware.driver;

import android.os.Build;

import app.util.Strings;
import com.evnetra.Device;
import com.evnetra.PropertiesManager;
import com.util.SystemUtils;

public class DeviceInfo extends PropertiesManager {
	int rfidModel = 0;
	int scannerModel = 0;
	int psamPresent = 0;
	int esamPresent = 0;
	int irdaPresent = 0;
	int rs232Present = 0;
	int rs485Present = 0;
	int mcuPresent = 0;
	int backupBatPresent = 0;

	public DeviceInfo() {
		super();

		String sn = getSN();
		if (sn == null || sn.length() < 16)
			return;

		// Upper-casing means the 'K' check at the end also matches a lower-case k.
		sn = sn.toUpperCase();
		
		// Hex digits 4-7 of the serial number describe the fitted modules
		rfidModel = Strings.parseDigit(sn, 4, Strings.builder(""), 16);
		scannerModel = Strings.parseDigit(sn, 5, Strings.builder(""), 16);
		
		// Digit 6 is a bit mask: bit 0 is PSAM, bit 1 is ESAM and bit 2 is IrDA. For example, 'B'
		// (11, binary 1011) sets psam and esam but leaves irda at 0.
		int auth = Strings.parseDigit(sn, 6, Strings.builder(""), 16);
		if((auth & 0x01) != 0)
			psamPresent = 1;
		
		if((auth & 0x02) != 0)
			esamPresent = 1;
		
		if ((auth & 0x04) != 0)
			irdaPresent = 1;
		
		// Because mcuPresent is fixed at 0, code 9 is never reported as supported.
		mcuPresent = 0;
		
		// Digit 7 is a bit mask: bit 0 is RS232 and bit 1 is RS485. For example, '3' sets both.
		int com = Strings.parseDigit(sn, 7, Strings.builder(""), 16);
		if ((com & 0x01) != 0)
			rs232Present = 1;
		
		if ((com & 0x02) != 0)
			rs485Present = 1;
		
		if (sn.charAt(0) == 'K')
			backupBatPresent = 1;
	}

	@Override
	public String getVersion() {
		return Build.VERSION.RELEASE;
	}

	@Override
	public String getSN() {
		return SystemUtils.getSystemProperties("ro.serialno");
	}

	@Override
	public boolean support(String param) {
		int device = Device.convertDevice(param);
		if (device < 0)
			return false;

		// Codes 1 and 2 split on rfidModel: 1 to 9 supports code 1, and 10 or more supports code
		// 2. For example, rfidModel 12 supports code 2 but not code 1. Scanner codes 3 and 4 split
		// the same way on scannerModel.
		switch (device) {
		case 1:
			if (rfidModel > 0 && rfidModel < 10)
				return true;
			break;
		case 2:
			if (rfidModel >= 10)
				return true;
			break;
		case 3:
			if (scannerModel > 0 && scannerModel < 10)
				return true;
			break;
		case 4:
			if (scannerModel >= 10)
				return true;
			break;
		case 5:
			if (psamPresent > 0)
				return true;
			break;
		case 7:
			if (esamPresent > 0)
				return true;
			break;
		case 8:
			if (irdaPresent > 0)
				return true;
			break;
		case 10:
			if (rs232Present > 0)
				return true;
			break;
		case 11:
			if (rs485Present > 0)
				return true;
			break;
		case 9:
			if (mcuPresent > 0)
				return true;
			break;
		case 12:
			if (backupBatPresent > 0)
				return true;
			break;
		case 102:
			return true;
		default:
			return false;
		}
		return false;
	}

	@Override
	public String getDeviceModel(String param) {
		String model = null;
		int device = Device.convertDevice(param);
		// Negative codes give "NONE" here, and code 102 and unknown codes leave model null, which
		// also ends as "NONE".
		if (device < 0)
			return "NONE";

		switch (device) {
		case 1:
		case 2:
			model = getRFIDModel(rfidModel, device);
			break;
		case 3:
		case 4:
			model = getSCANNERModel(scannerModel);
			break;
		case 5:
			model = getPSAMModel(psamPresent);
			break;
		case 7:
			model = getESAMModel(esamPresent);
			break;
		case 8:
			model = getIRDAModel(irdaPresent);
			break;
		case 10:
			model = getRS232Model(rs232Present);
			break;
		case 11:
			model = getRS485Model(rs485Present);
			break;
		case 9:
			model = getMCUModel(mcuPresent);
			break;
		case 12:
			model = getBackupBatModel(backupBatPresent);
		case 102:
			break;
		default:
			break;
		}

		if (model == null)
			model = "NONE";

		return model;
	}

}
