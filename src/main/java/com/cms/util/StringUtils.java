package com.cms.util;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * 是否为空白：null、空串或只有空白字符
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}
}
