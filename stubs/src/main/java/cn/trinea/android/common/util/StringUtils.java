/*
 * Stand-in for the trinea android-common library: string helpers.
 */
package cn.trinea.android.common.util;

public class StringUtils {

	/** True for null or a string of length 0. */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}
}
