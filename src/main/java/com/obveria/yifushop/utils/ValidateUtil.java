/*
 * Checks the text of EditText form fields. Each method returns true when its check passes. On
 * failure it sets an error message on the field, prefixed with name where a name is passed in,
 * makes the field focusable, requests focus and returns false. The checks only report problems and
 * never change the text.
 */
package com.obveria.yifushop.utils;

import android.widget.EditText;

import cn.zcx.android.widget.util.MatcherUtils;

/**
 * 验证类
 * 
 */
public class ValidateUtil {

	/**
	 * 判断是否为空
	 * 
	 * @param edittext
	 * @return true or false
	 */
	public static boolean inNotNull(EditText edittext, String name) {
		boolean flag = true;
		String content = edittext.getText().toString();
		// Whether text counts as empty is decided entirely by MatcherUtils.isEmpty.
		if (MatcherUtils.isEmpty(content)) {
			edittext.setError(name + "不能为空");
			edittext.setFocusable(true);
			edittext.requestFocus();
			flag = false;
		}
		return flag;
	}

	/**
	 * 判断是密码是否六位
	 * 
	 * @param edittext
	 * @return true or false
	 */
	public static boolean inMiMa(EditText edittext, String name) {
		boolean flag = true;
		String content = edittext.getText().toString();
		int length = content.length();
		// Only the length is checked, whatever the characters are: 5 characters fails, 6 or more
		// passes.
		if (length < 6) {
			edittext.setError(name + "密码不能小于六位数");
			edittext.setFocusable(true);
			edittext.requestFocus();
			flag = false;
		}
		return flag;
	}

	/**
	 * 判断输入的手机号是不是对的
	 * 
	 * @param edittext
	 * @return true or false
	 */
	public static boolean isPhoneNum(EditText edittext) {
		boolean flag = true;
		String phoneStr = edittext.getText().toString();
		// The format rule lives in MatcherUtils.isMobileNO; this method only reports its verdict
		// on the field.
		if (!MatcherUtils.isMobileNO(phoneStr)) {
			edittext.setError("请正确输入手机号");
			edittext.setFocusable(true);
			edittext.requestFocus();
			flag = false;
		}
		return flag;
	}

	/**
	 * 验证输入内容是否与给定值一致
	 * 
	 * @param et_username
	 */
	public static boolean verify(EditText et_username, String str, String name) {
		boolean flag = true;
		String userName = et_username.getText().toString();
		if (userName != null) {
			// The comparison is exact and case-sensitive, and a null str always fails because
			// equals(null) is false.
			if (!userName.equals(str)) {
				et_username.setError(name + "错误");
				et_username.setFocusable(true);
				et_username.requestFocus();
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * 判断输入的联系电话是不是对的
	 * 
	 * @param edittext
	 * @return true or false
	 */
	public static boolean iszuoPhone(EditText edittext) {
		boolean flag = true;
		String phoneStr = edittext.getText().toString();
		// What counts as valid is decided entirely by MatcherUtils.isPhoneOrTelNumberValid.
		if (!MatcherUtils.isPhoneOrTelNumberValid(phoneStr)) {
			edittext.setError("请输入正确联系方式");
			edittext.setFocusable(true);
			edittext.requestFocus();
			flag = false;
		}
		return flag;
	}

	/**
	 * 判断密码与确认密码是否一致
	 * 
	 * @param et
	 * @param etConfirm
	 * @return true or false
	 */
	public static boolean OKPassword(EditText et, EditText etConfirm, String name) {
		boolean flag = true;
		String password = et.getText().toString();
		String confirm = etConfirm.getText().toString();
		if (password != null && confirm != null) {
			// Only the first field gets the error, so focus moves to the password field rather
			// than the confirmation field.
			if (!password.equals(confirm)) {
				et.setError(name + "不一致");
				et.setFocusable(true);
				et.requestFocus();
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * 判断注册手机号与推荐人手机号是否相同
	 * 
	 * @param et
	 * @param etReferrer
	 * @param name
	 */
	public static boolean KO_phone_name(EditText et, EditText etReferrer, String name) {
		boolean flag = true;
		String phone = et.getText().toString();
		String referrer = etReferrer.getText().toString();
		// Fails whenever the two texts are identical, for example when the same digits are typed
		// into both fields.
		if (phone.equals(referrer)) {
			et.setError(name + "注册手机号不能与推荐人一样");
			et.setFocusable(true);
			et.requestFocus();
			flag = false;
		}
		return flag;

	}

}
