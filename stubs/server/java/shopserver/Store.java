// Part of the server replacement for the shop's backend, which can't be had: the in-memory state
// (catalogue, users, carts, orders, addresses, ...), seeded from shop-data.json on the class path.
// Rows are plain JSON objects; the area classes turn them into the JSON the app reads.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Store {

	private final JSONObject settings;
	private final Map<String, List<JSONObject>> tables = new LinkedHashMap<String, List<JSONObject>>();
	private final Map<String, ShopServer.FilePart> files = new LinkedHashMap<String, ShopServer.FilePart>();
	private final Random random = new Random();
	private int serial;

	public Store() {
		JSONObject data = JSON.parseObject(readData(), Feature.OrderedField);
		settings = data.getJSONObject("settings");
		for (String key : data.keySet()) {
			Object value = data.get(key);
			if (value instanceof JSONArray) {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (Object row : (JSONArray) value) {
					rows.add((JSONObject) row);
				}
				tables.put(key, rows);
			}
		}
	}

	private static String readData() {
		InputStream in = Store.class.getResourceAsStream("/shop-data.json");
		if (in == null) {
			throw new IllegalStateException("shop-data.json is not on the class path");
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- for tests

	/** A setting value (version, is_update, service_tel, tel_bonus, email_bonus). */
	public synchronized String setting(String key) {
		String v = settings.getString(key);
		return v == null ? "" : v;
	}

	/** Changes a setting, e.g. setSetting("version", "9") to offer an update. */
	public synchronized void setSetting(String key, String value) {
		settings.put(key, value);
	}

	/** A copy of a table's row list (the rows themselves are the live ones). */
	public synchronized List<JSONObject> rows(String table) {
		return new ArrayList<JSONObject>(table(table));
	}

	/** The row of a table whose idKey equals id, or null. */
	public synchronized JSONObject row(String table, String idKey, String id) {
		return find(table, idKey, id);
	}

	/** The user registered with this phone, or null. */
	public synchronized JSONObject userByPhone(String phone) {
		return find("users", "user_name", phone);
	}

	/** Sets a user's balance (yuan). */
	public synchronized void setBalance(String uId, String money) {
		needUser(uId).put("my_money", ShopServer.money(new BigDecimal(money)));
	}

	/** Sets a user's points. */
	public synchronized void setIntegral(String uId, int points) {
		needUser(uId).put("integral", String.valueOf(points));
	}

	/** The last verification code sent to a phone or e-mail address, or null. */
	public synchronized String lastCode(String target) {
		String code = null;
		for (JSONObject c : table("codes")) {
			if (target.equals(c.getString("target"))) {
				code = c.getString("code");
			}
		}
		return code;
	}

	/**
	 * Marks a payment charge (the "id" of a ping charge) as paid and applies it: an unpaid order
	 * becomes paid, a recharge adds to the balance. False when unknown or already paid.
	 */
	public synchronized boolean payCharge(String chargeId) {
		JSONObject charge = find("charges", "id", chargeId);
		if (charge == null || "1".equals(charge.getString("paid"))) {
			return false;
		}
		charge.put("paid", "1");
		String kind = charge.getString("kind");
		if (kind.equals("order")) {
			JSONObject order = find("orders", "order_id", charge.getString("ref"));
			if (order != null && "1".equals(order.getString("status"))) {
				order.put("status", "2");
				addMessage(order.getString("u_id"), "支付成功", "订单" + order.getString("order_sn") + "已支付");
			}
		} else if (kind.equals("recharge")) {
			JSONObject user = find("users", "u_id", charge.getString("ref"));
			if (user != null) {
				user.put("my_money", ShopServer.money(money(user, "my_money").add(new BigDecimal(charge.getString("credit")))));
				addMessage(user.getString("u_id"), "充值成功", "成功充值" + charge.getString("credit") + "元");
			}
		}
		return true;
	}

	// ---------------------------------------------------------------- for the area classes

	/** The live row list of a table (created empty when the data file has none). */
	List<JSONObject> table(String name) {
		List<JSONObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JSONObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	JSONObject find(String table, String key, String value) {
		for (JSONObject r : table(table)) {
			if (value != null && value.equals(r.getString(key))) {
				return r;
			}
		}
		return null;
	}

	List<JSONObject> where(String table, String key, String value) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject r : table(table)) {
			if (value != null && value.equals(r.getString(key))) {
				list.add(r);
			}
		}
		return list;
	}

	/** The row, or a refusal with the message when the id is unknown. */
	JSONObject need(String table, String key, String value, String message) {
		JSONObject r = find(table, key, value);
		if (r == null) {
			throw new ShopServer.Refusal(message);
		}
		return r;
	}

	/** The user; refused when logged out ("0"/"") or unknown. */
	JSONObject needUser(String uId) {
		if (uId == null || uId.isEmpty() || uId.equals("0")) {
			throw new ShopServer.Refusal("请先登录");
		}
		return need("users", "u_id", uId, "用户不存在");
	}

	/** The user, or null for a logged-out caller ("0"/""); refused when unknown. */
	JSONObject optUser(String uId) {
		if (uId == null || uId.isEmpty() || uId.equals("0")) {
			return null;
		}
		return need("users", "u_id", uId, "用户不存在");
	}

	/** Adds a row with the next free numeric id under idKey; returns the row. */
	JSONObject insert(String table, String idKey, JSONObject row) {
		int max = 0;
		for (JSONObject r : table(table)) {
			try {
				max = Math.max(max, Integer.parseInt(r.getString(idKey)));
			} catch (NumberFormatException e) {
				// ids that are not numbers don't count
			}
		}
		row.put(idKey, String.valueOf(max + 1));
		table(table).add(row);
		return row;
	}

	/** A fresh number for codes and serials. */
	int serial() {
		return ++serial;
	}

	static int intOf(JSONObject row, String key) {
		BigDecimal n = ShopServer.leadingNumber(row.getString(key));
		return n == null ? 0 : n.intValue();
	}

	static BigDecimal money(JSONObject row, String key) {
		BigDecimal n = ShopServer.leadingNumber(row.getString(key));
		return n == null ? BigDecimal.ZERO : n;
	}

	static List<String> strings(JSONObject row, String key) {
		List<String> list = new ArrayList<String>();
		JSONArray a = row.getJSONArray(key);
		if (a != null) {
			for (Object o : a) {
				list.add(String.valueOf(o));
			}
		}
		return list;
	}

	String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** A serial number like SO20240501123000 + n. */
	String sn(String prefix) {
		return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + serial();
	}

	/** Changes a user's points and writes the points log. */
	void addPoints(JSONObject user, int delta, String content) {
		user.put("integral", String.valueOf(intOf(user, "integral") + delta));
		JSONObject log = new JSONObject(true);
		log.put("u_id", user.getString("u_id"));
		log.put("integral", (delta >= 0 ? "+" : "") + delta);
		log.put("content", content);
		log.put("add_time", now());
		insert("point_logs", "log_id", log);
	}

	void addMessage(String uId, String title, String content) {
		JSONObject m = new JSONObject(true);
		m.put("u_id", uId);
		m.put("title", title);
		m.put("content", content);
		m.put("add_time", now());
		insert("messages", "msg_id", m);
	}

	/** The last code sent to a phone or e-mail address for a purpose, or null. */
	String lastCode(String target, String type) {
		String code = null;
		for (JSONObject c : table("codes")) {
			if (target.equals(c.getString("target")) && type.equals(c.getString("type"))) {
				code = c.getString("code");
			}
		}
		return code;
	}

	/** Creates a verification code for a phone or e-mail address and purpose. */
	String newCode(String target, String type) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		JSONObject c = new JSONObject(true);
		c.put("target", target);
		c.put("type", type);
		c.put("code", code);
		c.put("add_time", now());
		table("codes").add(c);
		return code;
	}

	/**
	 * Records a charge for the payment component and returns it in the payment platform's charge
	 * form (amount in fen). kind "order" (ref = order id), "recharge" (ref = user id, credit = yuan
	 * added to the balance once paid) or "goods" (ref = goods id; nothing else changes).
	 */
	JSONObject newCharge(String kind, String ref, String payType, BigDecimal amount, BigDecimal credit, String subject) {
		String id = "ch_" + Long.toString(System.currentTimeMillis(), 36) + serial();
		JSONObject record = new JSONObject(true);
		record.put("id", id);
		record.put("kind", kind);
		record.put("ref", ref);
		record.put("amount", ShopServer.money(amount));
		record.put("credit", ShopServer.money(credit));
		record.put("paid", "0");
		table("charges").add(record);

		JSONObject charge = new JSONObject(true);
		charge.put("id", id);
		charge.put("object", "charge");
		charge.put("created", System.currentTimeMillis() / 1000);
		charge.put("livemode", false);
		charge.put("paid", false);
		charge.put("app", "app_local_shop");
		charge.put("channel", "2".equals(payType) ? "wx" : "alipay");
		charge.put("order_no", kind.equals("order") ? ref : id);
		charge.put("client_ip", "127.0.0.1");
		charge.put("amount", amount.multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
		charge.put("currency", "cny");
		charge.put("subject", subject);
		charge.put("body", subject);
		charge.put("time_expire", System.currentTimeMillis() / 1000 + 3600);
		charge.put("extra", new JSONObject());
		charge.put("credential", new JSONObject());
		return charge;
	}

	/** Keeps an uploaded file and returns its path on the server. */
	String saveFile(String prefix, ShopServer.FilePart part) {
		String name = part.fileName == null ? "" : part.fileName;
		int dot = name.lastIndexOf('.');
		String ext = dot >= 0 ? name.substring(dot) : ".jpg";
		String path = "/files/" + prefix + "_" + serial() + ext;
		files.put(path, part);
		return path;
	}

	ShopServer.FilePart file(String path) {
		synchronized (this) {
			return files.get(path);
		}
	}

	/** The category and every category below it. */
	List<String> categoryAndBelow(String catId) {
		List<String> ids = new ArrayList<String>();
		ids.add(catId);
		for (int i = 0; i < ids.size(); i++) {
			for (JSONObject c : table("categories")) {
				if (ids.get(i).equals(c.getString("parent_id"))) {
					ids.add(c.getString("cat_id"));
				}
			}
		}
		return ids;
	}

	/** Notes that a user looked at a goods item (a look again moves it to the top). */
	void recordLook(String uId, String goodsId) {
		for (JSONObject l : new ArrayList<JSONObject>(table("looks"))) {
			if (uId.equals(l.getString("u_id")) && goodsId.equals(l.getString("goods_id"))) {
				table("looks").remove(l);
			}
		}
		JSONObject look = new JSONObject(true);
		look.put("u_id", uId);
		look.put("goods_id", goodsId);
		look.put("add_time", now());
		insert("looks", "look_id", look);
	}

	/** The text of a page this server hands out; a goods page seen by a user is a footprint. */
	String pageText(String name, Map<String, String> q) {
		if (name.equals("goods") || name.equals("spec")) {
			JSONObject g = find("goods", "goods_id", q.get("goods_id"));
			if (g == null) {
				return "商品不存在";
			}
			String uId = q.get("u_id");
			if (name.equals("goods") && uId != null && find("users", "u_id", uId) != null) {
				recordLook(uId, g.getString("goods_id"));
			}
			return g.getString("goods_name") + " ￥" + g.getString("price") + " " + g.getString("goods_little_desc");
		}
		if (name.equals("order")) {
			JSONObject o = find("orders", "order_id", q.get("order_id"));
			return o == null ? "订单不存在" : "订单 " + o.getString("order_sn") + " 状态 " + o.getString("status");
		}
		if (name.equals("about")) {
			return "关于我们";
		}
		if (name.equals("privacy")) {
			return "隐私权政策";
		}
		if (name.equals("help")) {
			return "帮助中心";
		}
		if (name.equals("my_store")) {
			JSONObject u = find("users", "u_id", q.get("u_id"));
			return u == null ? "请先登录" : u.getString("user_nickname") + "的店铺";
		}
		if (name.equals("code_img")) {
			return "扫码下载";
		}
		return name + " " + q;
	}
}
