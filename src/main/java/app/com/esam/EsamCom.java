package app.com.esam;

import com.lanletix.com.COM;

/**
 * ESAM 端口（由 COMReader 创建）
 */
public class EsamCom extends COM {
}
