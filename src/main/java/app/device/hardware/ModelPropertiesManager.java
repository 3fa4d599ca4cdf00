/*
 * Reads only the RFID and scanner codes from serial positions 4 and 5, and answers support and
 * model queries for those two devices plus a fixed list of other codes. Unlike SnDeviceProperties,
 * code 1 is decided by the serial rather than by HALMisc. Code 2 is not in the support switch, so
 * it returns false. A serial that is null or shorter than 15 characters leaves both codes at 0.
 */
package app.device.hardware;

import android.annotation.SuppressLint;
import android.os.Build;

import app.util.Strings;

import com.evnetra.PropertiesManager;
import com.util.SystemUtils;

/**
 * 返回设备附加信息，是厂家定义的一些信息
 *
 *
 */
public	class ModelPropertiesManager	extends PropertiesManager {
    int rfidCode = 0;
    int scannerCode = 0;
    /**
     * 构造函数
     */
    @SuppressLint("DefaultLocale")
    public	ModelPropertiesManager()
    {
        String sn = this.getSN();
        if( sn != null )
        {
            if( sn.length() >= 15)	// 序列号第4、5位为RFID和扫描头配置码
            {
                sn = sn.toUpperCase();
                rfidCode   = Strings.parseDigit(sn, 4, Strings.builder(""), 16);
                scannerCode= Strings.parseDigit(sn, 5, Strings.builder(""), 16);
            }
        }
    }
    /**
     * 返回设备版本号字符串
     */
    public String getVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getSN() {
        return SystemUtils.getSystemProperties("ro.serialno");
    }

    /**
     * 判断一个设备是否达位在当前系统上
     * 设备名字和设备类型相对应
     */
    public boolean support(String strDevice) {
        int device = com.evnetra.Device.convertDevice(strDevice);
        if( device < 0 ) return false;

        switch( device )
        {
            // Accepts rfidCode 1 to 7 or 12 to 15, while 0 and 8 to 11 fall through to false. For
            // example, a 'C' digit gives 12 and passes the second range.
            case	1	: if( rfidCode > 0 && rfidCode <= 7  ) return true;
                if( rfidCode > 11 && rfidCode <= 15) return true;	break;
            // Scanner codes 1 to 9 answer code 3, and codes of 10 or more answer code 4.
            case	3	: if( scannerCode > 0 && scannerCode < 10 ) return true;	break;
            case	4	: if( scannerCode >= 10 )return true;		break;

            // Fixed answers: 104 and 105 are always false, and the rest are always true.
            case	103	: return true;
            case	104	: return false;
            case	105	: return false;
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
    public String getDeviceModel(String strDevice) {
        int device = com.evnetra.Device.convertDevice(strDevice);
        if( device < 0 ) return "NONE";

        String model = null;
        switch( device )
        {
            // Codes 1 and 2 both call getRFIDModel, passing the requested code along with
            // rfidCode.
            case	1	:
            case	2	: model = getRFIDModel(rfidCode, device);		break;

            case	3	:
            case	4	: model = getSCANNERModel(scannerCode); break;

            // Any other code reports "NONE", including codes that support accepts, such as 103.
            default				: return "NONE";
        }
        if (model == null ) model = "NONE";
        return model;
    }
}
