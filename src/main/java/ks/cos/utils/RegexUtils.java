/*
 * Validates mobile numbers and email addresses by matching the whole string; null input yields
 * false rather than an exception.
 */
package ks.cos.utils;

import java.util.regex.Pattern;

public class RegexUtils {

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean checkMobile(String mobile) {
		return mobile != null && Pattern.matches("1\\d{10}", mobile);
	}

	/**
	 * 邮箱：name@domain.suffix
	 */
	public static boolean checkEmail(String email) {
		return email != null && Pattern.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", email);
	}
}
