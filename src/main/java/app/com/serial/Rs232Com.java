package app.com.serial;

import com.lanletix.com.COM;

/**
 * RS232 串口（由 COMReader 创建）
 */
public class Rs232Com extends COM {
}
