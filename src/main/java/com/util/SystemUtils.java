package com.util;

public class SystemUtils {

	/**
	 * @return the system property, "" when it is not set
	 */
	public static String getSystemProperties(String key) {
		return android.os.SystemProperties.get(key);
	}
}
