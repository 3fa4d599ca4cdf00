package app.com.serial;

import com.lanletix.com.COM;

/**
 * RS485 串口（由 COMReader 创建）
 */
public class Rs485Com extends COM {
}
