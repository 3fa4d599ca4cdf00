/*
 * Reads hardware configuration digits from the serial number once, in the constructor, into
 * per-module code fields. support and getDeviceModel then convert a name to an id with
 * Device.convertDevice and judge the matching field. If the serial is unusable, every code stays
 * 0.
 */
package app.device.link;

import android.annotation.SuppressLint;
import android.os.Build;

import com.evnetra.Device;
import com.evnetra.PropertiesManager;
import com.util.SystemUtils;

import app.util.Strings;

public class PropertiesManagerImpl extends PropertiesManager {
    int rfidCode = 0;
    int scannerCode = 0;
    int psamCode = 0;
    int esamCode = 0;
    int resamCode = 0;
    int irdaCode = 0;
    int laserIrdaCode = 0;
    int rs232Code = 0;
    int rs485Code = 0;
    int mcuCode = 0;
    int backupBatCode = 0;

    @SuppressLint("DefaultLocale")
    public PropertiesManagerImpl() {
        super();

        // hardware configuration is encoded as hex digits in the serial number
        String sn = getSN();
        // A null serial, or one shorter than 15 characters, is skipped, so support then answers
        // false for every id except the always-true ones.
        if (sn != null && sn.length() >= 15) {
            sn = sn.toUpperCase();
            // Positions 4 and 5 are whole base-16 values stored in rfidCode and scannerCode, while
            // positions 6 and 7 are bit sets.
            rfidCode = Strings.parseDigit(sn, 4, Strings.builder(""), 16);
            scannerCode = Strings.parseDigit(sn, 5, Strings.builder(""), 16);
            int code = Strings.parseDigit(sn, 6, Strings.builder(""), 16);
            // Worked case: a position-6 value of 0xB has bits 0x01, 0x02 and 0x08 set. So psamCode
            // becomes 1, esamCode becomes 2, laserIrdaCode becomes 1, and irdaCode stays 0.
            if (0 != (code & 0x01)) psamCode = 1;
            if (0 != (code & 0x02)) esamCode = 2;
            if (0 != (code & 0x04)) irdaCode = 1;
            if (0 != (code & 0x08)) laserIrdaCode = 1;
            // mcuCode is set for any serial long enough, whatever its digits.
            mcuCode = 1;
            code = Strings.parseDigit(sn, 7, Strings.builder(""), 16);
            // A position-7 value of 5 sets rs232Code and resamCode to 1 and leaves rs485Code at 0.
            if (0 != (code & 0x01)) rs232Code = 1;
            if (0 != (code & 0x02)) rs485Code = 1;
            if (0 != (code & 0x04)) resamCode = 1;
        }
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
    public boolean support(String name) {
        int id = Device.convertDevice(name);
        // Negative ids are rejected here. Id 0, and any id without a case, falls to the default
        // and returns false.
        if (id < 0) {
            return false;
        }

        switch (id) {
            default:
                return false;

            case 1:
                // An rfidCode of 5 supports id 1 only, 9 supports id 2 only, 0x0C to 0x0F support
                // both, and 0 supports neither.
                if ((rfidCode > 0 && rfidCode <= 7) || (rfidCode > 0x0B && rfidCode <= 0x0F)) {
                    return true;
                }
                return false;

            case 2:
                if ((rfidCode > 7 && rfidCode <= 0x0B) || (rfidCode > 0x0B && rfidCode <= 0x0F)) {
                    return true;
                }
                return false;

            case 3:
                // A scannerCode of 1 to 9 supports id 3, 10 or more supports id 4, and 0 supports
                // neither.
                if (scannerCode > 0 && scannerCode < 10) {
                    return true;
                }
                return false;

            case 4:
                if (scannerCode >= 10) {
                    return true;
                }
                return false;

            case 5:
                if (psamCode > 0) {
                    return true;
                }
                return false;

            case 7:
                if (esamCode > 0) {
                    return true;
                }
                return false;

            case 6:
                if (resamCode > 0) {
                    return true;
                }
                return false;

            case 8:
                if (irdaCode > 0) {
                    return true;
                }
                return false;

            case 16:
                if (laserIrdaCode > 0) {
                    return true;
                }
                return false;

            case 9:
                if (mcuCode > 0) {
                    return true;
                }
                return false;

            case 10:
                if (rs232Code > 0) {
                    return true;
                }
                return false;

            case 11:
                if (rs485Code > 0) {
                    return true;
                }
                return false;

            // These ids are reported as supported regardless of the serial.
            case 104:
            case 105:
            case 106:
            case 110:
            case 111:
            case 112:
            case 113:
            case 114:
                return true;

            case 12:
                if (backupBatCode > 0) {
                    return true;
                }
                return false;
        }
    }

    @Override
    public String getDeviceModel(String name) {
        int id = Device.convertDevice(name);
        if (id < 0) {
            return "NONE";
        }

        String model = null;

        switch (id) {
            default:
                break;

            case 1:
            case 2:
                // Ids 1 and 2 share rfidCode, and only this helper also receives the id. Ids 3 and
                // 4 likewise share scannerCode.
                model = getRFIDModel(rfidCode, id);
                break;

            case 3:
            case 4:
                model = getSCANNERModel(scannerCode);
                break;

            case 5:
                model = getPSAMModel(psamCode);
                break;

            case 7:
                model = getESAMModel(esamCode);
                break;

            case 6:
                model = getRESAMModel(resamCode);
                break;

            case 8:
                model = getIRDAModel(irdaCode);
                break;

            case 16:
                model = getLaserIRDAModel(laserIrdaCode);
                break;

            case 9:
                model = getMCUModel(mcuCode);
                break;

            case 10:
                model = getRS232Model(rs232Code);
                break;

            case 11:
                model = getRS485Model(rs485Code);
                break;

            case 12:
                model = getBackupBatModel(backupBatCode);
                break;
        }

        // Ids with no case leave model null, and any null result, including one from a helper, is
        // reported as "NONE".
        if (null == model) {
            model = "NONE";
        }
        return model;
    }
}
