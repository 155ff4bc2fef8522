/*
 * Stand-in for the maker's widget library input checks.
 */
package cn.zcx.android.widget.util;

import java.util.regex.Pattern;

public class MatcherUtils {
	/** A mainland mobile number: 11 digits starting with 13 to 19. */
	private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
	/** A landline number: optional area code (0 and 2 or 3 digits, optional dash), 7 or 8 digits. */
	private static final Pattern TEL = Pattern.compile("(0\\d{2,3}-?)?[1-9]\\d{6,7}");

	/** True for null or text of only blanks. */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}

	/** True for a mobile or a landline number. */
	public static boolean isPhoneOrTelNumberValid(String phone) {
		return phone != null && (MOBILE.matcher(phone).matches() || TEL.matcher(phone).matches());
	}
}
