package app.com.esam;

import com.lanletix.com.COM;

/**
 * RESAM 端口（由 COMReader 创建）
 */
public class REsamCom extends COM {
}
