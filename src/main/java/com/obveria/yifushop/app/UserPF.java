/*
 * Wraps the app's private "user" SharedPreferences file. Each stored value has read and save
 * methods under a fixed key. Strings that callers treat as numbers default to "0", other text
 * defaults to "", and flags and counters are kept as booleans and ints. Every write goes through
 * apply, so a read straight after a save sees the new value while the disk write finishes in the
 * background. A few keys, such as coupon_num, sex and session_key, are only written in this class.
 */
package com.obveria.yifushop.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's stored data and the app's own flags ("user" preferences). Numbers that
 * callers parse are stored as text and default to "0".
 */
public class UserPF {
	/**
	 * A single SharedPreferences handle is shared by every read and save method, so all of them
	 * work on the same "user" file.
	 */
	private final SharedPreferences sp;

	public UserPF(Context context) {
		// MODE_PRIVATE restricts the file to this app.
		sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	private void save(String key, String value) {
		// apply updates memory at once and writes to disk asynchronously without reporting
		// failure. That is why the save methods return nothing.
		sp.edit().putString(key, value).apply();
	}

	public String readUserId() {
		// Returns "0" when no user is stored, so callers that parse the id get 0 instead of a
		// parse error.
		return sp.getString("user_id", "0");
	}

	public void saveUserId(String value) {
		save("user_id", value);
	}

	public String readCity_id() {
		// The city id follows the same rule, defaulting to "0" when no city has been chosen.
		return sp.getString("city_id", "0");
	}

	public void saveCity_id(String value) {
		save("city_id", value);
	}

	public String readCityNmae() {
		// The city name defaults to an empty string, so a label showing it stays blank until a
		// city is saved.
		return sp.getString("city_name", "");
	}

	public void saveCityNmae(String value) {
		save("city_name", value);
	}

	public String readVip() {
		return sp.getString("vip", "0");
	}

	public void saveVip(String value) {
		save("vip", value);
	}

	public String readBalance() {
		return sp.getString("balance", "0");
	}

	public void saveBalance(String value) {
		save("balance", value);
	}

	public String readUserPayPoint() {
		return sp.getString("pay_point", "0");
	}

	public void saveUserPayPoint(String value) {
		save("pay_point", value);
	}

	public String readGoodsNum() {
		return sp.getString("goods_num", "0");
	}

	public void saveGoodsNum(String value) {
		save("goods_num", value);
	}

	public String readShopNum() {
		return sp.getString("shop_num", "0");
	}

	public void saveShopNum(String value) {
		save("shop_num", value);
	}

	/**
	 * coupon_num is only written in this class and has no reader here.
	 */
	public void saveCouponNum(String value) {
		save("coupon_num", value);
	}

	public String readUserName() {
		return sp.getString("user_name", "");
	}

	public void saveUserName(String value) {
		save("user_name", value);
	}

	public String readPassWord() {
		return sp.getString("password", "");
	}

	public void savePassWord(String value) {
		save("password", value);
	}

	public String readUserPass() {
		return sp.getString("user_pass", "");
	}

	public void saveUserPass(String value) {
		save("user_pass", value);
	}

	public String readALUserName() {
		return sp.getString("al_user_name", "");
	}

	public void saveALUserName(String value) {
		save("al_user_name", value);
	}

	public String readUserNickName() {
		return sp.getString("nickname", "");
	}

	public void saveUserNickName(String value) {
		save("nickname", value);
	}

	public String readUserImg() {
		return sp.getString("user_img", "");
	}

	public void saveUserImg(String value) {
		save("user_img", value);
	}

	public String readUserEmail() {
		return sp.getString("email", "");
	}

	public void saveUserEmail(String value) {
		save("email", value);
	}

	public String readUserPhone() {
		return sp.getString("phone", "");
	}

	public void saveUserPhone(String value) {
		save("phone", value);
	}

	public void saveUserSex(String value) {
		save("sex", value);
	}

	public void saveSessionKey(String value) {
		save("session_key", value);
	}

	public String readQrCode() {
		return sp.getString("qr_code", "");
	}

	public void saveQrCode(String value) {
		save("qr_code", value);
	}

	public String readAddressId() {
		return sp.getString("address_id", "");
	}

	public void saveAddressId(String value) {
		save("address_id", value);
	}

	public String readAddressSel() {
		return sp.getString("address_sel", "");
	}

	public void saveAddressSel(String value) {
		save("address_sel", value);
	}

	public String readAddressName() {
		return sp.getString("address_name", "");
	}

	public void saveAddressName(String value) {
		save("address_name", value);
	}

	public String readAddressPhone() {
		return sp.getString("address_phone", "");
	}

	public void saveAddressPhone(String value) {
		save("address_phone", value);
	}

	public void saveOredrUrl(String value) {
		save("order_url", value);
	}

	public void saveOredrMoney(String value) {
		save("order_money", value);
	}

	public void saveOredrJifen(String value) {
		save("order_jifen", value);
	}

	/**
	 * getBoolean returns a primitive that is boxed here, so the result is never null and is false
	 * until saveIsLogin(true) has been called.
	 */
	public Boolean readIsLogin() {
		return sp.getBoolean("is_login", false);
	}

	public void saveIsLogin(boolean isLogin) {
		sp.edit().putBoolean("is_login", isLogin).apply();
	}

	public int readFirstLogin() {
		// Returns 0 until a value has been saved under first_login.
		return sp.getInt("first_login", 0);
	}

	public void saveFirstLogin(int firstLogin) {
		sp.edit().putInt("first_login", firstLogin).apply();
	}

	public int readAppVersion() {
		// Returns 0 when no app version has been saved yet.
		return sp.getInt("app_version", 0);
	}

	public void saveAppVersion(int version) {
		sp.edit().putInt("app_version", version).apply();
	}

	/**
	 * Whether the push alias has been bound.
	 */
	public boolean hasBind() {
		// Returns false until saveBind(true) has stored the flag.
		return sp.getBoolean("has_bind", false);
	}

	public void saveBind(boolean bind) {
		sp.edit().putBoolean("has_bind", bind).apply();
	}
}
