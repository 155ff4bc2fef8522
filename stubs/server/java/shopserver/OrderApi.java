// Part of the server replacement for the shop's backend, which can't be had: carts, coupons,
// addresses, orders (goods, group, flash-sale, phone top-up, travel, entertainment), payment
// charges for the payment component, recharges, order lists and reviews.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import shopserver.ShopServer.Form;
import shopserver.ShopServer.Refusal;
import shopserver.ShopServer.Reply;

class OrderApi {

	/** Order status codes (my_order type) and the text the app shows and compares. */
	static final String[][] STATUS = {{"1", "待付款"}, {"2", "待使用"}, {"3", "待评价"}, {"4", "已完成"}, {"5", "退款中"}, {"6", "已取消"}};

	private final ShopServer server;
	private final Store store;

	OrderApi(ShopServer s) {
		server = s;
		store = s.store();

		// ------------------------------------------------------------ cart

		s.on("add_cart", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			JSONObject g = store.need("goods", "goods_id", form.get("goods_id"), "商品不存在");
			String type = form.get("type").isEmpty() ? "0" : form.get("type");
			JSONObject line = cartLine(user.getString("u_id"), g.getString("goods_id"), type);
			if (line == null) {
				line = new JSONObject(true);
				line.put("u_id", user.getString("u_id"));
				line.put("goods_id", g.getString("goods_id"));
				line.put("type", type);
				line.put("num", "0");
				store.table("carts").add(line);
			}
			line.put("num", String.valueOf(Store.intOf(line, "num") + 1));
			return Reply.ok("加入购物车成功", line.getString("num"));
		});

		s.on("del_cart", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			store.need("goods", "goods_id", form.get("goods_id"), "商品不存在");
			String type = form.get("type").isEmpty() ? "0" : form.get("type");
			JSONObject line = cartLine(user.getString("u_id"), form.get("goods_id"), type);
			if (line == null) {
				throw new Refusal("购物车中没有该商品");
			}
			int num = Store.intOf(line, "num") - 1;
			if (num <= 0) {
				store.table("carts").remove(line);
			} else {
				line.put("num", String.valueOf(num));
			}
			return Reply.ok("商品已移除", String.valueOf(Math.max(0, num)));
		});

		// Count of goods in the user's cart of that type ("0" when logged out).
		s.on("my_cart_goods_num", form -> {
			JSONObject user = store.optUser(form.get("u_id"));
			if (user == null) {
				return "0";
			}
			String type = form.get("type").isEmpty() ? "0" : form.get("type");
			int n = 0;
			for (JSONObject line : store.where("carts", "u_id", user.getString("u_id"))) {
				if (type.equals(line.getString("type"))) {
					n += Store.intOf(line, "num");
				}
			}
			return String.valueOf(n);
		});

		// ------------------------------------------------------------ coupons

		// The user's usable coupons; pc_category_id (0 = any) also admits coupons valid everywhere.
		s.on("coupon_user", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			String cat = form.get("pc_category_id");
			long now = System.currentTimeMillis() / 1000;
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject uc : store.where("user_coupons", "u_id", user.getString("u_id"))) {
				JSONObject c = store.find("coupons", "coupon_id", uc.getString("coupon_id"));
				if (c == null || !"0".equals(uc.getString("used")) || Long.parseLong(c.getString("end_time")) <= now) {
					continue;
				}
				if (cat.isEmpty() || cat.equals("0") || cat.equals(c.getString("pc_category_id")) || "0".equals(c.getString("pc_category_id"))) {
					JSONObject o = new JSONObject(true);
					o.put("cu_id", uc.getString("cu_id"));
					o.putAll(ShopServer.pick(c, "coupon_name", "coupon_price", "full_cut", "end_time", "pc_category_id", "pc_category_name"));
					rows.add(o);
				}
			}
			return ShopServer.array(ShopServer.page(rows, form.page()));
		});

		// ------------------------------------------------------------ addresses

		s.on("my_address", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject a : store.where("addresses", "u_id", user.getString("u_id"))) {
				if ("1".equals(a.getString("is_default"))) {
					rows.add(0, address(a));
				} else {
					rows.add(address(a));
				}
			}
			return ShopServer.array(ShopServer.page(rows, form.page()));
		});

		// The default address; refused when the user has none.
		s.on("my_address_is", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			for (JSONObject a : store.where("addresses", "u_id", user.getString("u_id"))) {
				if ("1".equals(a.getString("is_default"))) {
					return address(a);
				}
			}
			throw new Refusal("暂无默认收货地址");
		});

		// A new address; the user's first one becomes the default.
		s.on("address_insert", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			JSONObject a = new JSONObject(true);
			a.put("u_id", user.getString("u_id"));
			fillAddress(a, form);
			a.put("is_default", store.where("addresses", "u_id", user.getString("u_id")).isEmpty() ? "1" : "0");
			store.insert("addresses", "addr_id", a);
			JSONObject o = new JSONObject(true);
			o.put("address_id", a.getString("addr_id"));
			return Reply.ok("地址添加成功", o);
		});

		s.on("address_update", form -> {
			JSONObject a = ownAddress(form);
			fillAddress(a, form);
			return Reply.ok("地址修改成功", address(a));
		});

		// Deletes an address; when it was the default, the next one becomes the default.
		s.on("del_my_address", form -> {
			JSONObject a = ownAddress(form);
			store.table("addresses").remove(a);
			if ("1".equals(a.getString("is_default"))) {
				List<JSONObject> rest = store.where("addresses", "u_id", a.getString("u_id"));
				if (!rest.isEmpty()) {
					rest.get(0).put("is_default", "1");
				}
			}
			return Reply.ok("地址删除成功", "");
		});

		// Checks that the address is the user's and makes it the default (the one my_address_is gives).
		s.on("is_address", form -> {
			JSONObject a = ownAddress(form);
			for (JSONObject other : store.where("addresses", "u_id", a.getString("u_id"))) {
				other.put("is_default", "0");
			}
			a.put("is_default", "1");
			return Reply.ok("已设为默认地址", address(a));
		});

		// ------------------------------------------------------------ placing orders

		// Goods order from goods_list ("id" or "id:num", comma separated; empty = the cart) with
		// coupon, points and balance.
		s.on("insert_order", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			List<JSONObject> items = goodsItems(user, form.get("goods_list"), false);
			JSONObject order = goodsOrder(user, "1", items, form, form.get("address"));
			return place(user, order, form, true, true, "url");
		});

		// Group-buy order: group goods only, points but no balance or coupon.
		s.on("group_insert", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			List<JSONObject> items = goodsItems(user, form.get("goods_list"), true);
			JSONObject order = goodsOrder(user, "2", items, form, form.get("address"));
			return place(user, order, form, false, false, "message_url");
		});

		// Flash-sale order of one goods item at its slot price.
		s.on("goumai", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			JSONObject g = store.need("goods", "goods_id", form.get("goods_id"), "商品不存在");
			String shopId = form.get("shop_id");
			if (!shopId.isEmpty() && !shopId.equals(g.getString("shop_id"))) {
				throw new Refusal("店铺不存在");
			}
			String price = null;
			for (JSONObject slot : store.table("seckill")) {
				for (Object o : slot.getJSONArray("goods")) {
					if (g.getString("goods_id").equals(((JSONObject) o).getString("goods_id"))) {
						price = ((JSONObject) o).getString("price");
					}
				}
			}
			if (price == null) {
				throw new Refusal("该商品不在秒杀中");
			}
			int num = form.get("num").isEmpty() ? 1 : ShopServer.number(form.get("num"), "数量").intValue();
			if (num < 1) {
				throw new Refusal("数量不正确");
			}
			List<JSONObject> items = new ArrayList<JSONObject>();
			items.add(item(g.getString("goods_id"), g.getString("goods_name"), g.getString("goods_img"), price, num));
			JSONObject order = goodsOrder(user, "3", items, form, "");
			order.put("spec_id", form.get("spec_id"));
			return place(user, order, form, true, false, "url");
		});

		// Phone top-up card for the mobile number.
		s.on("insert_cardorder", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			JSONObject card = store.need("cards", "card_id", form.get("card_id"), "充值卡不存在");
			String mobile = AccountApi.phone(form.get("mobile"));
			List<JSONObject> items = new ArrayList<JSONObject>();
			items.add(item(card.getString("card_id"), card.getString("card_name") + " " + mobile, "", card.getString("price"), 1));
			JSONObject order = serviceOrder(user, "card", card.getString("card_name"), "0", items, form);
			return place(user, order, form, true, false, "url");
		});

		// Travel order for a date.
		s.on("insert_lyorder", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			JSONObject travel = store.need("travels", "travel_id", form.get("travel_id"), "线路不存在");
			String date = ShopServer.need(form, "travel_date", "出行日期");
			List<JSONObject> items = new ArrayList<JSONObject>();
			items.add(item(travel.getString("travel_id"), travel.getString("travel_name") + " " + date, "", travel.getString("price"), 1));
			JSONObject order = serviceOrder(user, "travel", travel.getString("travel_name"), "0", items, form);
			return place(user, order, form, true, false, "url");
		});

		// Entertainment seller's item (sg_id).
		s.on("insert_lifeorder", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			JSONObject sg = store.need("seller_goods", "sg_id", form.get("sg_id"), "商品不存在");
			JSONObject seller = store.need("yule_sellers", "seller_id", sg.getString("seller_id"), "商家不存在");
			List<JSONObject> items = new ArrayList<JSONObject>();
			items.add(item(sg.getString("sg_id"), sg.getString("name"), seller.getString("seller_img"), sg.getString("price"), 1));
			JSONObject order = serviceOrder(user, "life", seller.getString("seller_name"), seller.getString("seller_id"), items, form);
			return place(user, order, form, true, false, "url");
		});

		// ------------------------------------------------------------ payments

		// Balance recharge: pays sale_price, credits all_price (default sale_price) once paid.
		s.on("zhifu_an", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			BigDecimal pay = ShopServer.number(form.get("sale_price"), "充值金额");
			BigDecimal credit = form.get("all_price").isEmpty() ? pay : ShopServer.number(form.get("all_price"), "到账金额");
			if (pay.signum() <= 0 || credit.compareTo(pay) < 0) {
				throw new Refusal("充值金额不正确");
			}
			return store.newCharge("recharge", user.getString("u_id"), form.get("pay_type"), pay, credit, "余额充值");
		});

		// Payment for the shake page's goods item g_id.
		s.on("zhifu_yy", form -> {
			store.needUser(form.get("u_id"));
			BigDecimal pay = ShopServer.number(form.get("price"), "金额");
			if (pay.signum() <= 0) {
				throw new Refusal("金额不正确");
			}
			return store.newCharge("goods", form.get("g_id"), form.get("pay_type"), pay, BigDecimal.ZERO, "摇一摇商品");
		});

		s.on("order_pay", form -> repay(form, "goods"));

		s.on("my_seller_pay", form -> repay(form, "service"));

		// ------------------------------------------------------------ order lists

		s.on("my_order", form -> orderList(form, "goods"));

		s.on("my_seller_order", form -> orderList(form, "service"));

		// Deletes a finished, unpaid or cancelled order; an unpaid one gives back points, balance, coupon.
		s.on("del_user_order", form -> {
			JSONObject order = store.need("orders", "order_id", form.get("order_id"), "订单不存在");
			String status = order.getString("status");
			if (!status.equals("1") && !status.equals("4") && !status.equals("6")) {
				throw new Refusal("该订单不能删除");
			}
			if (status.equals("1")) {
				JSONObject user = store.find("users", "u_id", order.getString("u_id"));
				if (user != null) {
					int points = Store.intOf(order, "points");
					if (points > 0) {
						store.addPoints(user, points, "取消订单退回积分");
					}
					user.put("my_money", ShopServer.money(Store.money(user, "my_money").add(Store.money(order, "balance_used"))));
				}
				JSONObject uc = store.find("user_coupons", "cu_id", order.getString("cu_id"));
				if (uc != null) {
					uc.put("used", "0");
				}
			}
			store.table("orders").remove(order);
			return Reply.ok("订单删除成功", "");
		});

		// The lines of an order still to be reviewed (id "1" goods order, "2" service order).
		s.on("goods_comment_list", form -> {
			JSONObject order = reviewable(form.get("order_id"));
			if (!form.get("id").isEmpty() && !order.getString("kind").equals(form.get("id").equals("2") ? "service" : "goods")) {
				throw new Refusal("订单不存在");
			}
			JSONArray a = new JSONArray();
			for (JSONObject it : items(order)) {
				if (!"1".equals(it.getString("commented"))) {
					JSONObject o = ShopServer.pick(it, "og_id", "goods_id", "goods_name", "price", "num");
					o.put("goods_img", server.url(it.getString("goods_img")));
					o.put("order_id", order.getString("order_id"));
					o.put("seller_id", order.getString("seller_id"));
					a.add(o);
				}
			}
			return a;
		});

		// A review of one order line; the order is finished once every line is reviewed.
		s.on("comment_insert", form -> {
			JSONObject user = store.needUser(form.get("u_id"));
			String text = ShopServer.need(form, "comment", "评价内容");
			JSONObject order = reviewable(form.get("order_id"));
			if (!user.getString("u_id").equals(order.getString("u_id"))) {
				throw new Refusal("订单不存在");
			}
			JSONObject line = null;
			for (JSONObject it : items(order)) {
				if (it.getString("og_id").equals(form.get("og_id"))) {
					line = it;
				}
			}
			if (line == null) {
				throw new Refusal("订单商品不存在");
			}
			if ("1".equals(line.getString("commented"))) {
				throw new Refusal("该商品已评价");
			}
			JSONObject c = new JSONObject(true);
			c.put("u_id", user.getString("u_id"));
			c.put("goods_id", line.getString("goods_id"));
			c.put("order_id", order.getString("order_id"));
			c.put("og_id", line.getString("og_id"));
			c.put("seller_id", order.getString("seller_id"));
			c.put("content", text);
			c.put("star_level", form.get("star_level"));
			c.put("add_time", store.now());
			store.insert("comments", "comment_id", c);
			line.put("commented", "1");
			if (order.getString("kind").equals("goods")) {
				JSONObject g = store.find("goods", "goods_id", line.getString("goods_id"));
				if (g != null) {
					g.put("comments", String.valueOf(Store.intOf(g, "comments") + 1));
				}
			}
			boolean all = true;
			for (JSONObject it : items(order)) {
				all &= "1".equals(it.getString("commented"));
			}
			if (all) {
				order.put("status", "4");
			}
			return Reply.ok("评论成功", "");
		});
	}

	// ---------------------------------------------------------------- helpers

	static int cartCount(Store store, String uId, String goodsId, String type) {
		for (JSONObject line : store.where("carts", "u_id", uId)) {
			if (goodsId.equals(line.getString("goods_id")) && type.equals(line.getString("type"))) {
				return Store.intOf(line, "num");
			}
		}
		return 0;
	}

	private JSONObject cartLine(String uId, String goodsId, String type) {
		for (JSONObject line : store.where("carts", "u_id", uId)) {
			if (goodsId.equals(line.getString("goods_id")) && type.equals(line.getString("type"))) {
				return line;
			}
		}
		return null;
	}

	private JSONObject address(JSONObject a) {
		JSONObject o = ShopServer.pick(a, "addr_id", "consignee", "phone_tel", "address", "address_info", "lat", "lng", "is_default");
		o.put("address_id", a.getString("addr_id"));
		return o;
	}

	private void fillAddress(JSONObject a, Form form) {
		a.put("consignee", ShopServer.need(form, "consignee", "收货人"));
		a.put("phone_tel", ShopServer.need(form, "phone_tel", "电话"));
		a.put("address", ShopServer.need(form, "address", "地址"));
		a.put("address_info", form.get("address_info"));
		a.put("lat", form.get("lat"));
		a.put("lng", form.get("lng"));
	}

	private JSONObject ownAddress(Form form) {
		JSONObject user = store.needUser(form.get("u_id"));
		JSONObject a = store.need("addresses", "addr_id", form.get("address_id"), "地址不存在");
		if (!user.getString("u_id").equals(a.getString("u_id"))) {
			throw new Refusal("地址不存在");
		}
		return a;
	}

	private static JSONObject item(String goodsId, String name, String img, String price, int num) {
		JSONObject it = new JSONObject(true);
		it.put("goods_id", goodsId);
		it.put("goods_name", name);
		it.put("goods_img", img);
		it.put("price", price);
		it.put("num", String.valueOf(num));
		it.put("commented", "0");
		return it;
	}

	private static List<JSONObject> items(JSONObject order) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : order.getJSONArray("items")) {
			list.add((JSONObject) o);
		}
		return list;
	}

	/** Lines from goods_list, or from the user's cart when the list is empty. */
	private List<JSONObject> goodsItems(JSONObject user, String goodsList, boolean groupOnly) {
		List<String[]> wanted = new ArrayList<String[]>();
		if (goodsList.isEmpty() || goodsList.equals("null")) {
			for (JSONObject line : store.where("carts", "u_id", user.getString("u_id"))) {
				if ("0".equals(line.getString("type"))) {
					wanted.add(new String[] {line.getString("goods_id"), line.getString("num")});
				}
			}
		} else {
			for (String part : goodsList.split(",")) {
				String[] p = part.trim().split(":");
				if (!p[0].isEmpty()) {
					wanted.add(new String[] {p[0], p.length > 1 ? p[1] : "1"});
				}
			}
		}
		if (wanted.isEmpty()) {
			throw new Refusal("请选择商品");
		}
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (String[] w : wanted) {
			JSONObject g = store.need("goods", "goods_id", w[0], "商品不存在");
			if (groupOnly && !"1".equals(g.getString("group"))) {
				throw new Refusal(g.getString("goods_name") + "不参加团购");
			}
			int num = ShopServer.number(w[1], "数量").intValue();
			if (num < 1) {
				throw new Refusal("数量不正确");
			}
			items.add(item(g.getString("goods_id"), g.getString("goods_name"), g.getString("goods_img"), g.getString("price"), num));
		}
		return items;
	}

	/** A goods order with its delivery address (address_id of the user, or the consignee fields). */
	private JSONObject goodsOrder(JSONObject user, String type, List<JSONObject> items, Form form, String addressText) {
		JSONObject order = newOrder(user, "goods", type, "", "0", items, form);
		String addressId = form.get("address_id");
		String address = addressText;
		if (!addressId.isEmpty() && !addressId.equals("0")) {
			JSONObject a = store.need("addresses", "addr_id", addressId, "收货地址不存在");
			if (!user.getString("u_id").equals(a.getString("u_id"))) {
				throw new Refusal("收货地址不存在");
			}
			address = a.getString("address");
		}
		if (form.get("consignee").isEmpty() || form.get("mobile").isEmpty()) {
			throw new Refusal("请选择收货地址");
		}
		order.put("address_id", addressId);
		order.put("address", address);
		JSONObject g = store.find("goods", "goods_id", items.get(0).getString("goods_id"));
		order.put("shop_id", g == null ? "0" : g.getString("shop_id"));
		return order;
	}

	private JSONObject serviceOrder(JSONObject user, String type, String name, String sellerId, List<JSONObject> items, Form form) {
		JSONObject order = newOrder(user, "service", type, name, sellerId, items, form);
		order.put("address", form.get("address"));
		order.put("address_id", "");
		order.put("shop_id", "0");
		return order;
	}

	private JSONObject newOrder(JSONObject user, String kind, String type, String name, String sellerId, List<JSONObject> items, Form form) {
		JSONObject order = new JSONObject(true);
		order.put("order_sn", store.sn(kind.equals("goods") ? "SO" : "SV"));
		order.put("u_id", user.getString("u_id"));
		order.put("kind", kind);
		order.put("type", type);
		order.put("status", "1");
		order.put("seller_id", sellerId);
		order.put("name", name);
		JSONArray a = new JSONArray();
		int next = maxLineId() + 1;
		for (JSONObject it : items) {
			it.put("og_id", String.valueOf(next++));
			a.add(it);
		}
		order.put("items", a);
		order.put("consignee", form.get("consignee"));
		order.put("mobile", form.get("mobile"));
		order.put("remark", form.get("remark"));
		order.put("ship_time", form.get("ship_time"));
		order.put("micro_time", form.get("micro_time"));
		order.put("pay_type", form.get("pay_type"));
		order.put("add_time", store.now());
		return order;
	}

	private int maxLineId() {
		int max = 0;
		for (JSONObject o : store.table("orders")) {
			for (JSONObject it : items(o)) {
				max = Math.max(max, Integer.parseInt(it.getString("og_id")));
			}
		}
		return max;
	}

	/**
	 * Applies coupon (cu_id), points (jifen, 100 = ¥1) and balance (isbalbance "1": the balance pays
	 * all that is left; otherwise balbance, when it is a part of the amount, is taken from the
	 * balance), stores the order and answers {urlKey, order_id, ping when money is left to pay}.
	 */
	private Reply place(JSONObject user, JSONObject order, Form form, boolean balance, boolean coupon, String urlKey) {
		BigDecimal total = BigDecimal.ZERO;
		for (JSONObject it : items(order)) {
			total = total.add(Store.money(it, "price").multiply(new BigDecimal(it.getString("num"))));
		}
		BigDecimal due = total;

		JSONObject userCoupon = null;
		BigDecimal couponMoney = BigDecimal.ZERO;
		String cuId = coupon ? form.get("cu_id") : "";
		if (!cuId.isEmpty() && !cuId.equals("0")) {
			userCoupon = store.find("user_coupons", "cu_id", cuId);
			if (userCoupon == null || !user.getString("u_id").equals(userCoupon.getString("u_id")) || !"0".equals(userCoupon.getString("used"))) {
				throw new Refusal("优惠券不可用");
			}
			JSONObject c = store.need("coupons", "coupon_id", userCoupon.getString("coupon_id"), "优惠券不可用");
			if (Long.parseLong(c.getString("end_time")) <= System.currentTimeMillis() / 1000) {
				throw new Refusal("优惠券已过期");
			}
			if (total.compareTo(Store.money(c, "full_cut")) < 0) {
				throw new Refusal("未满足优惠券使用条件");
			}
			couponMoney = Store.money(c, "coupon_price").min(due);
			due = due.subtract(couponMoney);
		}

		BigDecimal jifen = ShopServer.leadingNumber(form.get("jifen"));
		int points = jifen == null ? 0 : jifen.intValue();
		if (points < 0) {
			throw new Refusal("积分数额不正确");
		}
		if (points > Store.intOf(user, "integral")) {
			throw new Refusal("对不起,您的积分不足");
		}
		BigDecimal pointsMoney = new BigDecimal(points).divide(new BigDecimal(100));
		if (pointsMoney.compareTo(due) > 0) {
			throw new Refusal("积分抵扣不能超过订单金额");
		}
		due = due.subtract(pointsMoney);

		BigDecimal balanceUsed = BigDecimal.ZERO;
		BigDecimal myMoney = Store.money(user, "my_money");
		if (balance && form.get("isbalbance").equals("1")) {
			if (myMoney.compareTo(due) < 0) {
				throw new Refusal("余额不足");
			}
			balanceUsed = due;
		} else if (balance) {
			BigDecimal part = ShopServer.leadingNumber(form.get("balbance"));
			if (part != null && part.signum() > 0 && part.compareTo(due) < 0 && part.compareTo(myMoney) <= 0) {
				balanceUsed = part;
			}
		}
		BigDecimal pay = due.subtract(balanceUsed);

		if (userCoupon != null) {
			userCoupon.put("used", "1");
		}
		if (points > 0) {
			store.addPoints(user, -points, "订单" + order.getString("order_sn") + "积分抵扣");
		}
		user.put("my_money", ShopServer.money(myMoney.subtract(balanceUsed)));
		order.put("cu_id", userCoupon == null ? "" : cuId);
		order.put("goods_total", ShopServer.money(total));
		order.put("coupon_money", ShopServer.money(couponMoney));
		order.put("points", String.valueOf(points));
		order.put("balance_used", ShopServer.money(balanceUsed));
		order.put("pay_amount", ShopServer.money(pay));
		order.put("status", pay.signum() > 0 ? "1" : "2");
		store.insert("orders", "order_id", order);

		if (order.getString("kind").equals("goods")) {
			for (JSONObject it : items(order)) {
				JSONObject g = store.find("goods", "goods_id", it.getString("goods_id"));
				if (g != null) {
					g.put("sales", String.valueOf(Store.intOf(g, "sales") + Integer.parseInt(it.getString("num"))));
				}
				JSONObject line = cartLine(user.getString("u_id"), it.getString("goods_id"), "0");
				if (line != null) {
					store.table("carts").remove(line);
				}
			}
		}
		store.addMessage(user.getString("u_id"), "订单通知", "订单" + order.getString("order_sn") + "提交成功");

		JSONObject obj = new JSONObject(true);
		obj.put(urlKey, orderUrl(order));
		obj.put("order_id", order.getString("order_id"));
		obj.put("order_sn", order.getString("order_sn"));
		obj.put("pay_amount", order.getString("pay_amount"));
		if (pay.signum() > 0) {
			obj.put("ping", store.newCharge("order", order.getString("order_id"), form.get("pay_type"), pay, BigDecimal.ZERO,
					"订单" + order.getString("order_sn")));
		}
		return Reply.ok("订单提交成功", obj);
	}

	private String orderUrl(JSONObject order) {
		return server.url("/page/order?order_id=" + order.getString("order_id"));
	}

	/** A new charge for an unpaid order of that kind. */
	private Object repay(Form form, String kind) {
		JSONObject order = store.need("orders", "order_id", form.get("order_id"), "订单不存在");
		if (!kind.equals(order.getString("kind"))) {
			throw new Refusal("订单不存在");
		}
		if (!"1".equals(order.getString("status"))) {
			throw new Refusal("该订单无需支付");
		}
		JSONObject obj = new JSONObject(true);
		obj.put("order_id", order.getString("order_id"));
		obj.put("ping", store.newCharge("order", order.getString("order_id"), order.getString("pay_type"), Store.money(order, "pay_amount"),
				BigDecimal.ZERO, "订单" + order.getString("order_sn")));
		return obj;
	}

	/** The user's orders of a kind, newest first; type "0" all, else that status code. */
	private Object orderList(Form form, String kind) {
		JSONObject user = store.needUser(form.get("u_id"));
		String type = form.get("type");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject o : store.where("orders", "u_id", user.getString("u_id"))) {
			if (kind.equals(o.getString("kind")) && (type.isEmpty() || type.equals("0") || type.equals(o.getString("status")))) {
				rows.add(o);
			}
		}
		Collections.reverse(rows);
		JSONArray a = new JSONArray();
		for (JSONObject o : ShopServer.page(rows, form.page())) {
			List<JSONObject> items = items(o);
			JSONObject first = items.get(0);
			int count = 0;
			for (JSONObject it : items) {
				count += Integer.parseInt(it.getString("num"));
			}
			JSONObject r = ShopServer.pick(o, "order_id", "order_sn", "add_time", "pay_amount");
			r.put("order_status", statusText(o.getString("status")));
			r.put("message_url", orderUrl(o));
			r.put("goods_name", first.getString("goods_name") + (items.size() > 1 ? " 等" + items.size() + "件" : ""));
			r.put("goods_img", server.url(first.getString("goods_img")));
			r.put("goods_num", String.valueOf(count));
			JSONObject shop = store.find("shops", "shop_id", o.getString("shop_id"));
			r.put("shop_name", shop != null ? shop.getString("shop_name") : o.getString("name"));
			BigDecimal all = Store.money(o, "goods_total").subtract(Store.money(o, "coupon_money"));
			r.put("price", ShopServer.money(all));
			r.put("all_price", ShopServer.money(all));
			a.add(r);
		}
		return a;
	}

	static String statusText(String code) {
		for (String[] s : STATUS) {
			if (s[0].equals(code)) {
				return s[1];
			}
		}
		return code;
	}

	/** An order that can be reviewed: paid (to use) or waiting for review. */
	private JSONObject reviewable(String orderId) {
		JSONObject order = store.need("orders", "order_id", orderId, "订单不存在");
		String status = order.getString("status");
		if (!status.equals("2") && !status.equals("3")) {
			throw new Refusal(status.equals("4") ? "订单已评价" : "该订单不能评价");
		}
		return order;
	}
}
