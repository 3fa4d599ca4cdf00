package app.com.ir;

import com.lanletix.com.COM;

/**
 * 红外端口（由 COMReader 创建）
 */
public class IrdaCom extends COM {
}
