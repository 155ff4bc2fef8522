// Part of the server replacement for the shop's backend, which can't be had: accounts
// (verification codes, register, login, passwords, profile, bindings, city, friend pushes).
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import shopserver.ShopServer.FilePart;
import shopserver.ShopServer.Form;
import shopserver.ShopServer.Refusal;
import shopserver.ShopServer.Reply;

class AccountApi {

	private final ShopServer server;
	private final Store store;

	AccountApi(ShopServer s) {
		server = s;
		store = s.store();

		// Creates a code for the phone and purpose: 1 register, 2 forgot password, 3 change phone.
		// The code goes to the phone only; the request that uses it carries it back as "code".
		s.on("send_code", form -> {
			String phone = phone(form.get("user_name"));
			String type = form.get("type");
			boolean known = store.userByPhone(phone) != null;
			if (type.equals("1") && known) {
				throw new Refusal("该手机号已注册");
			}
			if (type.equals("2") && !known) {
				throw new Refusal("该手机号未注册");
			}
			if (type.equals("3") && (known || store.find("users", "user_tel", phone) != null)) {
				throw new Refusal("该手机号已被绑定");
			}
			if (!type.equals("1") && !type.equals("2") && !type.equals("3")) {
				throw new Refusal("验证码类型不正确");
			}
			store.newCode(phone, type);
			return Reply.ok("验证码已发送", "");
		});

		// Phone registration (reg_type "0"), or a third-party id (reg_type 1 QQ / 2 Sina / 3 WeChat,
		// th_id) bound to a new account or to an existing one whose password matches.
		s.on("yz_reg", form -> {
			String phone = phone(form.get("user_name"));
			checkCode(phone, "1", form);
			String pass = password(form.get("user_pass"));
			String regType = form.get("reg_type").isEmpty() ? "0" : form.get("reg_type");
			String thId = form.get("th_id");
			boolean third = !regType.equals("0") && !thId.isEmpty() && !thId.equals("0");
			if (third) {
				JSONObject bound = byThirdParty(regType, thId);
				if (bound != null) {
					throw new Refusal("该账号已绑定其他手机号");
				}
			}
			JSONObject user = store.userByPhone(phone);
			if (user != null) {
				if (third && pass.equals(user.getString("user_pass"))) {
					user.getJSONObject("th_ids").put(regType, thId);
					return Reply.ok("绑定成功", "");
				}
				throw new Refusal("该手机号已注册");
			}
			String cityId = form.get("city_id");
			if (!cityId.isEmpty() && !cityId.equals("0")) {
				store.need("cities", "c_id", cityId, "城市不存在");
			}
			user = new JSONObject(true);
			user.put("user_name", phone);
			user.put("user_pass", pass);
			user.put("user_nickname", "用户" + phone.substring(7));
			user.put("sex", "0");
			user.put("user_pic", "");
			user.put("user_email", "");
			user.put("user_tel", phone);
			user.put("integral", "0");
			user.put("my_money", "0.00");
			user.put("vip", "0");
			user.put("city_id", cityId.isEmpty() ? "0" : cityId);
			user.put("login_num", "0");
			JSONObject thIds = new JSONObject();
			if (third) {
				thIds.put(regType, thId);
			}
			user.put("th_ids", thIds);
			user.put("tel_bonus", "0");
			user.put("email_bonus", "0");
			user.put("refer_tel", form.get("refer_tel"));
			user.put("add_time", store.now());
			store.insert("users", "u_id", user);
			return Reply.ok("注册成功", "");
		});

		// reg_type "0": phone and password; 1/2/3: the bound third-party id, else a refusal whose
		// obj {type "1", reg_type, th_id} sends the app to the binding screen.
		s.on("yz_login", form -> {
			String regType = form.get("reg_type").isEmpty() ? "0" : form.get("reg_type");
			JSONObject user;
			if (regType.equals("0")) {
				String phone = form.get("user_name");
				if (phone.isEmpty()) {
					throw new Refusal("手机号不能为空");
				}
				user = store.userByPhone(phone);
				if (user == null) {
					throw new Refusal("该手机号未注册");
				}
				if (!form.get("user_pass").equals(user.getString("user_pass"))) {
					throw new Refusal("密码错误");
				}
			} else {
				String thId = ShopServer.need(form, "th_id", "授权账号");
				user = byThirdParty(regType, thId);
				if (user == null) {
					JSONObject obj = new JSONObject(true);
					obj.put("type", "1");
					obj.put("reg_type", regType);
					obj.put("th_id", thId);
					throw new Refusal(300, "请先绑定手机号", obj);
				}
			}
			return Reply.ok("登录成功", loginInfo(user));
		});

		// Forgotten password: sets a new password for the phone whose code is sent along.
		s.on("yz_edit_pass", form -> {
			String phone = phone(form.get("user_name"));
			checkCode(phone, "2", form);
			JSONObject user = store.userByPhone(phone);
			if (user == null) {
				throw new Refusal("该手机号未注册");
			}
			String pass = password(form.get("user_pass"));
			if (!pass.equals(form.get("user_pass2"))) {
				throw new Refusal("两次输入的密码不一样");
			}
			user.put("user_pass", pass);
			return Reply.ok("密码修改成功", "密码修改成功");
		});

		s.on("edit_pass", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			if (!form.get("old_pass").equals(user.getString("user_pass"))) {
				throw new Refusal("原密码错误");
			}
			user.put("user_pass", password(form.get("new_pass")));
			return Reply.ok("密码修改成功", "");
		});

		// Nickname (postModifyName), or nickname and sex (updateUserInfo).
		s.on("yz_edit_info", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			String nick = form.get("user_nickname");
			if (nick.isEmpty() && !form.has("sex")) {
				throw new Refusal("昵称不能为空");
			}
			if (!nick.isEmpty()) {
				user.put("user_nickname", nick);
			}
			if (form.has("sex")) {
				user.put("sex", form.get("sex"));
			}
			return Reply.ok("修改成功", "");
		});

		s.on("email", form -> {
			String email = email(form.get("email"));
			store.newCode(email, "email");
			return Reply.ok("验证码已发送", "");
		});

		// Binds an e-mail address; the first binding earns points (code 350).
		s.on("yz_edit_email", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			String email = email(form.get("user_email"));
			checkCode(email, "email", form);
			JSONObject other = store.find("users", "user_email", email);
			if (other != null && other != user) {
				throw new Refusal("该邮箱已被绑定");
			}
			user.put("user_email", email);
			return bindReply(user, "email_bonus");
		});

		// Binds a phone number; the first binding earns points (code 350).
		s.on("yz_edit_tel", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			String tel = phone(form.get("user_tel"));
			checkCode(tel, "3", form);
			JSONObject other = store.find("users", "user_tel", tel);
			JSONObject owner = store.userByPhone(tel);
			if ((other != null && other != user) || (owner != null && owner != user)) {
				throw new Refusal("该手机号已被绑定");
			}
			user.put("user_tel", tel);
			return bindReply(user, "tel_bonus");
		});

		s.on("yz_upload_pic", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			FilePart pic = form.file("pic");
			if (pic == null || pic.bytes.length == 0) {
				throw new Refusal("请选择图片");
			}
			user.put("user_pic", store.saveFile("avatar_" + user.getString("u_id"), pic));
			JSONObject obj = new JSONObject(true);
			obj.put("user_pic", server.url(user.getString("user_pic")));
			return Reply.ok("头像上传成功", obj);
		});

		s.on("yz_user_info", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			JSONObject o = ShopServer.pick(user, "u_id", "user_name", "user_nickname", "sex", "vip", "my_money", "integral",
					"user_tel", "user_email", "city_id");
			o.put("user_pic", server.url(user.getString("user_pic")));
			o.put("coupon_num", String.valueOf(usableCoupons(user.getString("u_id"))));
			return o;
		});

		s.on("user_four_info", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			JSONObject o = ShopServer.pick(user, "my_money", "integral");
			o.put("goods_num", String.valueOf(store.where("collects", "u_id", user.getString("u_id")).size()));
			o.put("shop_num", String.valueOf(store.where("shop_collects", "u_id", user.getString("u_id")).size()));
			return o;
		});

		// Recommends the app to a friend's phone; a registered friend gets a message.
		s.on("friendPush", form -> {
			String tel = phone(form.get("tel"));
			JSONObject push = new JSONObject(true);
			push.put("tel", tel);
			push.put("state", "0");
			push.put("add_time", store.now());
			store.insert("pushes", "push_id", push);
			JSONObject friend = store.userByPhone(tel);
			if (friend != null) {
				store.addMessage(friend.getString("u_id"), "好友推荐", "您的好友向您推荐了本商城");
			}
			return Reply.ok("推荐成功", "");
		});

		// Declines the pending requests of that phone number.
		s.on("refuse", form -> {
			String tel = ShopServer.need(form, "tel", "电话");
			int n = 0;
			for (JSONObject p : store.where("pushes", "tel", tel)) {
				if ("0".equals(p.getString("state"))) {
					p.put("state", "2");
					n++;
				}
			}
			if (n == 0) {
				throw new Refusal("没有来自该号码的请求");
			}
			return Reply.ok("已拒绝", "");
		});

		s.on("user_city", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			JSONObject city = store.need("cities", "c_id", form.get("city_id"), "城市不存在");
			user.put("city_id", city.getString("c_id"));
			return Reply.ok("设置成功", "");
		});

		// Cities by first-letter pinyin.
		s.on("city_list", form -> {
			List<JSONObject> cities = store.rows("cities");
			Collections.sort(cities, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					int c = a.getString("c_pin").compareTo(b.getString("c_pin"));
					return c != 0 ? c : a.getString("city_name").compareTo(b.getString("city_name"));
				}
			});
			JSONArray a = new JSONArray();
			for (JSONObject c : cities) {
				a.add(ShopServer.pick(c, "c_id", "c_pin", "city_name", "add_time"));
			}
			return a;
		});
	}

	private JSONObject loginInfo(JSONObject user) {
		if (user.getString("im_pass") == null) {
			user.put("im_pass", UUID.randomUUID().toString().substring(0, 8));
		}
		JSONObject o = new JSONObject(true);
		o.put("login_num", Store.intOf(user, "login_num"));
		o.put("session_key", UUID.randomUUID().toString().replace("-", ""));
		o.put("user_pass", user.getString("im_pass"));
		o.put("user_name", user.getString("user_name"));
		o.put("user_nickname", user.getString("user_nickname"));
		o.put("sex", user.getString("sex"));
		o.put("u_id", user.getString("u_id"));
		o.put("user_pic", server.url(user.getString("user_pic")));
		o.put("integral", user.getString("integral"));
		o.put("vip", user.getString("vip"));
		o.put("erweima", server.url("/img/qrcode_" + user.getString("u_id") + ".png"));
		o.put("city_id", user.getString("city_id"));
		user.put("login_num", String.valueOf(Store.intOf(user, "login_num") + 1));
		return o;
	}

	private Reply bindReply(JSONObject user, String bonusKey) {
		if ("1".equals(user.getString(bonusKey))) {
			return Reply.ok("绑定成功", "");
		}
		int points = Integer.parseInt(store.setting(bonusKey));
		user.put(bonusKey, "1");
		store.addPoints(user, points, bonusKey.equals("tel_bonus") ? "绑定手机奖励" : "绑定邮箱奖励");
		return new Reply(350, "绑定成功,获得" + points + "积分", "");
	}

	// Refuses unless the form's code is the last one sent to the target for this purpose.
	private void checkCode(String target, String type, Form form) {
		if (!form.get("code").equals(store.lastCode(target, type))) {
			throw new Refusal("验证码错误");
		}
	}

	private JSONObject byThirdParty(String regType, String thId) {
		for (JSONObject u : store.table("users")) {
			JSONObject ids = u.getJSONObject("th_ids");
			if (ids != null && thId.equals(ids.getString(regType))) {
				return u;
			}
		}
		return null;
	}

	private int usableCoupons(String uId) {
		int n = 0;
		long now = System.currentTimeMillis() / 1000;
		for (JSONObject uc : store.where("user_coupons", "u_id", uId)) {
			JSONObject c = store.find("coupons", "coupon_id", uc.getString("coupon_id"));
			if (c != null && "0".equals(uc.getString("used")) && Long.parseLong(c.getString("end_time")) > now) {
				n++;
			}
		}
		return n;
	}

	static String phone(String phone) {
		if (!phone.matches("1\\d{10}")) {
			throw new Refusal("手机号格式不正确");
		}
		return phone;
	}

	private static String password(String pass) {
		if (pass.length() < 6) {
			throw new Refusal("密码不能小于六位数");
		}
		return pass;
	}

	private static String email(String email) {
		if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
			throw new Refusal("邮箱格式不正确");
		}
		return email;
	}
}
