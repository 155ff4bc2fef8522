// Part of the server replacement for the shop's backend, which can't be had: the user's own
// lists: goods and shop collections, footprints, points log, points shop and exchanges,
// messages and feedback.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import shopserver.ShopServer.Refusal;
import shopserver.ShopServer.Reply;

class MyApi {

	private final ShopServer server;
	private final Store store;

	MyApi(ShopServer s) {
		server = s;
		store = s.store();

		// ------------------------------------------------------------ goods collections

		s.on("my_collect", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			JSONArray a = new JSONArray();
			for (JSONObject c : ShopServer.page(newestFirst(store.where("collects", "u_id", user.getString("u_id"))), form.page())) {
				JSONObject g = store.find("goods", "goods_id", c.getString("goods_id"));
				JSONObject o = goods(g, "collect_id", c);
				a.add(o);
			}
			return a;
		});

		s.on("del_collect", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			JSONObject c = store.need("collects", "collect_id", form.get("collect_id"), "收藏不存在");
			if (!user.getString("u_id").equals(c.getString("u_id"))) {
				throw new Refusal("收藏不存在");
			}
			store.table("collects").remove(c);
			return Reply.ok("取消收藏成功", "");
		});

		// ------------------------------------------------------------ shop collections

		// Collects the shop, or un-collects it when already collected; obj {sc} is the new state.
		s.on("collect_shop", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			JSONObject shop = store.need("shops", "shop_id", form.get("shop_id"), "店铺不存在");
			JSONObject c = shopCollect(user, shop);
			JSONObject o = new JSONObject(true);
			if (c != null) {
				store.table("shop_collects").remove(c);
				o.put("sc", "0");
				return Reply.ok("取消收藏成功", o);
			}
			c = new JSONObject(true);
			c.put("u_id", user.getString("u_id"));
			c.put("shop_id", shop.getString("shop_id"));
			c.put("add_time", store.now());
			store.insert("shop_collects", "sc_id", c);
			o.put("sc", "1");
			return Reply.ok("收藏成功", o);
		});

		s.on("if_collect_shop", form -> {
			JSONObject user = store.optUser(form.get("u_id"));
			JSONObject shop = store.need("shops", "shop_id", form.get("shop_id"), "店铺不存在");
			JSONObject o = new JSONObject(true);
			o.put("shoucang", user != null && shopCollect(user, shop) != null ? "1" : "0");
			return o;
		});

		s.on("collect_shop_list", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			JSONArray a = new JSONArray();
			for (JSONObject c : ShopServer.page(newestFirst(store.where("shop_collects", "u_id", user.getString("u_id"))), form.page())) {
				JSONObject shop = store.find("shops", "shop_id", c.getString("shop_id"));
				JSONObject o = ShopServer.pick(shop, "shop_id", "shop_name", "shop_address", "amount");
				o.put("shop_img", server.url(shop.getString("shop_img")));
				o.put("total", shop.getString("amount"));
				o.put("long_me", "");
				a.add(o);
			}
			return a;
		});

		// ------------------------------------------------------------ footprints

		s.on("user_look", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			JSONArray a = new JSONArray();
			for (JSONObject l : ShopServer.page(newestFirst(store.where("looks", "u_id", user.getString("u_id"))), form.page())) {
				JSONObject g = store.find("goods", "goods_id", l.getString("goods_id"));
				JSONObject o = goods(g, "look_id", l);
				o.put("u_id", l.getString("u_id"));
				o.put("add_time", l.getString("add_time"));
				a.add(o);
			}
			return a;
		});

		s.on("clear_look", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			store.table("looks").removeAll(store.where("looks", "u_id", user.getString("u_id")));
			return Reply.ok("足迹已清空", "");
		});

		// ------------------------------------------------------------ points

		s.on("my_point_log", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			JSONArray a = new JSONArray();
			for (JSONObject l : ShopServer.page(newestFirst(store.where("point_logs", "u_id", user.getString("u_id"))), form.page())) {
				a.add(ShopServer.pick(l, "log_id", "integral", "content", "add_time"));
			}
			return a;
		});

		s.on("u_integrl", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			JSONObject o = new JSONObject(true);
			o.put("integral", user.getString("integral"));
			return o;
		});

		// The points shop: the user's points and the gifts (result_type "1" = can be exchanged).
		s.on("mall_list", form -> {
			JSONObject user = store.optUser(form.get("u_id"));
			int points = user == null ? 0 : Store.intOf(user, "integral");
			JSONObject o = new JSONObject(true);
			o.put("integral", String.valueOf(points));
			JSONArray list = new JSONArray();
			for (JSONObject g : ShopServer.page(store.table("gifts"), form.page())) {
				JSONObject x = ShopServer.pick(g, "integral_id", "integral_name", "integral_spec", "integral_price");
				x.put("integral_pic", server.url(g.getString("integral_pic")));
				boolean can = Store.intOf(g, "stock") > 0 && points >= Store.intOf(g, "integral_price");
				x.put("result", Store.intOf(g, "stock") <= 0 ? "已兑完" : can ? "立即兑换" : "积分不足");
				x.put("result_type", can ? "1" : "0");
				x.put("message_url", server.url("/page/gift?integral_id=" + g.getString("integral_id")));
				list.add(x);
			}
			o.put("mall_list", list);
			return o;
		});

		// Exchanges num gifts for points; refused with too few points or stock.
		s.on("mall_order", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			JSONObject gift = store.need("gifts", "integral_id", form.get("integral_id"), "礼品不存在");
			int num = form.get("num").isEmpty() ? 1 : ShopServer.number(form.get("num"), "数量").intValue();
			if (num < 1) {
				throw new Refusal("数量不正确");
			}
			// Without a name or phone the gift goes to the user's own.
			String name = form.get("u_name").isEmpty() ? user.getString("user_nickname") : form.get("u_name");
			String tel = form.get("tel").isEmpty() ? user.getString("user_tel") : form.get("tel");
			int cost = Store.intOf(gift, "integral_price") * num;
			if (Store.intOf(gift, "stock") < num) {
				throw new Refusal("库存不足");
			}
			if (Store.intOf(user, "integral") < cost) {
				throw new Refusal("对不起,您的积分不足");
			}
			gift.put("stock", String.valueOf(Store.intOf(gift, "stock") - num));
			store.addPoints(user, -cost, "兑换" + gift.getString("integral_name"));
			JSONObject m = new JSONObject(true);
			m.put("order_code", store.sn("JF"));
			m.put("u_id", user.getString("u_id"));
			m.put("integral_id", gift.getString("integral_id"));
			m.put("num", String.valueOf(num));
			m.put("pay_integral", String.valueOf(cost));
			m.put("u_name", name);
			m.put("tel", tel);
			m.put("order_state", "0");
			m.put("add_time", store.now());
			store.insert("mall_orders", "mall_order_id", m);
			JSONObject o = new JSONObject(true);
			o.put("order_code", m.getString("order_code"));
			o.put("integral", user.getString("integral"));
			return Reply.ok("兑换成功", o);
		});

		s.on("my_mall_order", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			JSONArray a = new JSONArray();
			for (JSONObject m : ShopServer.page(newestFirst(store.where("mall_orders", "u_id", user.getString("u_id"))), form.page())) {
				JSONObject gift = store.find("gifts", "integral_id", m.getString("integral_id"));
				JSONObject o = ShopServer.pick(m, "order_code", "num", "order_state", "pay_integral", "add_time");
				o.put("integral_name", gift == null ? "" : gift.getString("integral_name"));
				o.put("integral_pic", gift == null ? "" : server.url(gift.getString("integral_pic")));
				o.put("message_url", server.url("/page/exchange?order_code=" + m.getString("order_code")));
				a.add(o);
			}
			return a;
		});

		// ------------------------------------------------------------ messages and feedback

		s.on("my_message", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			JSONArray a = new JSONArray();
			for (JSONObject m : ShopServer.page(newestFirst(store.where("messages", "u_id", user.getString("u_id"))), form.page())) {
				a.add(ShopServer.pick(m, "msg_id", "title", "content", "add_time"));
			}
			return a;
		});

		s.on("del_message_time", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			store.table("messages").removeAll(store.where("messages", "u_id", user.getString("u_id")));
			return Reply.ok("消息已清空", "");
		});

		s.on("feedback", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			JSONObject f = new JSONObject(true);
			f.put("u_id", user.getString("u_id"));
			f.put("feed_desc", ShopServer.need(form, "feed_desc", "反馈内容"));
			f.put("is_return", "未回复");
			f.put("reply", "");
			f.put("add_time", store.now());
			store.insert("feedbacks", "feed_id", f);
			return Reply.ok("反馈提交成功", "");
		});

		s.on("feed_back_list", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			JSONArray a = new JSONArray();
			for (JSONObject f : newestFirst(store.where("feedbacks", "u_id", user.getString("u_id")))) {
				JSONObject o = ShopServer.pick(f, "feed_id", "feed_desc", "is_return", "u_id", "add_time");
				o.put("message_url", server.url("/page/feedback?feed_id=" + f.getString("feed_id")));
				a.add(o);
			}
			return a;
		});
	}

	private JSONObject shopCollect(JSONObject user, JSONObject shop) {
		for (JSONObject c : store.where("shop_collects", "u_id", user.getString("u_id"))) {
			if (shop.getString("shop_id").equals(c.getString("shop_id"))) {
				return c;
			}
		}
		return null;
	}

	/** A goods row for collections and footprints, with the id of the record under idKey. */
	private JSONObject goods(JSONObject g, String idKey, JSONObject record) {
		JSONObject o = new JSONObject(true);
		o.put(idKey, record.getString(idKey));
		o.putAll(ShopServer.pick(g, "goods_id", "goods_name", "price", "cost_price"));
		o.put("goods_img", server.url(g.getString("goods_img")));
		o.put("message_url", server.goodsUrl(g.getString("goods_id")));
		o.put("spec_url", server.specUrl(g.getString("goods_id")));
		return o;
	}

	/** Rows in reverse insertion order (the newest first). */
	static List<JSONObject> newestFirst(List<JSONObject> rows) {
		List<JSONObject> list = new ArrayList<JSONObject>(rows);
		Collections.reverse(list);
		return list;
	}
}
