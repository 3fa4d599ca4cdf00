package app.com.ir;

import com.lanletix.com.COM;

/**
 * 激光红外端口（由 COMReader 创建）
 */
public class LaserIrCom extends COM {
}
