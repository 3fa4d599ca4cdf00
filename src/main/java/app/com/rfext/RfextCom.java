package app.com.rfext;

import com.lanletix.com.COM;

/**
 * RFExt 扩展端口（由 COMReader 创建）
 */
public class RfextCom extends COM {
}
