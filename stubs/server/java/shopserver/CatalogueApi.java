// Part of the server replacement for the shop's backend, which can't be had: the app settings,
// home page, categories, shops, goods lists, search, scan, ranking, group buys and flash sales.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import shopserver.ShopServer.Form;
import shopserver.ShopServer.Refusal;

class CatalogueApi {

	private final ShopServer server;
	private final Store store;

	CatalogueApi(ShopServer s) {
		server = s;
		store = s.store();

		s.on("check_version", form -> {
			JSONObject o = new JSONObject(true);
			o.put("version", Integer.parseInt(store.setting("version")));
			return o;
		});

		s.on("yifu_tel", form -> store.setting("service_tel"));

		s.on("a_game_url", form -> server.url("/page/game"));

		// Home page: flash-sale strip (ends with the current slot), banner, navigation, specials.
		s.on("ac_yifu", form -> {
			JSONObject home = new JSONObject(true);
			long now = System.currentTimeMillis() / 1000;
			int slot = slotAt(now);
			JSONObject second = new JSONObject(true);
			second.put("regtime", String.valueOf(slotEnd(now, slot)));
			JSONArray list = new JSONArray();
			for (JSONObject sg : slotGoods(slot)) {
				JSONObject g = store.find("goods", "goods_id", sg.getString("goods_id"));
				JSONObject o = new JSONObject(true);
				o.put("goods_id", g.getString("goods_id"));
				o.put("pic", server.url(g.getString("goods_img")));
				o.put("message_url", server.goodsUrl(g.getString("goods_id")));
				list.add(o);
			}
			second.put("list", list);
			home.put("second", second);
			JSONArray banner = new JSONArray();
			for (JSONObject b : store.table("banners")) {
				JSONObject o = new JSONObject(true);
				o.put("pic", server.url(b.getString("pic")));
				o.put("url", server.url(b.getString("url")));
				banner.add(o);
			}
			home.put("banner", banner);
			JSONArray nav = new JSONArray();
			for (JSONObject n : store.table("navigation")) {
				JSONObject o = ShopServer.pick(n, "id", "title", "link");
				o.put("pic", server.url(n.getString("pic")));
				nav.add(o);
			}
			home.put("navigation", nav);
			JSONArray specials = new JSONArray();
			for (JSONObject sp : store.table("specials")) {
				JSONObject o = ShopServer.pick(sp, "special_id", "special_title");
				o.put("special_img", server.url(sp.getString("special_img")));
				JSONArray detail = new JSONArray();
				for (JSONObject g : specialGoods(sp.getString("special_id"))) {
					if (detail.size() < 6) {
						JSONObject d = ShopServer.pick(g, "goods_id", "goods_name", "price");
						d.put("goods_small_img", server.url(g.getString("goods_img")));
						d.put("message_url", server.goodsUrl(g.getString("goods_id")));
						detail.add(d);
					}
				}
				o.put("detail", detail);
				specials.add(o);
			}
			home.put("special", specials);
			return home;
		});

		// All navigation entries, in three groups.
		s.on("navigation_all", form -> {
			JSONArray groups = new JSONArray();
			for (JSONObject group : store.table("nav_groups")) {
				JSONArray detail = new JSONArray();
				for (Object d : group.getJSONArray("detail")) {
					JSONObject o = ShopServer.pick((JSONObject) d, "nid", "title", "link");
					o.put("pic", server.url(((JSONObject) d).getString("pic")));
					detail.add(o);
				}
				JSONObject g = new JSONObject(true);
				g.put("detail", detail);
				groups.add(g);
			}
			return groups;
		});

		// Index header: slides, index entries, specials.
		s.on("shop_cate_img", form -> {
			JSONObject o = new JSONObject(true);
			JSONArray slides = new JSONArray();
			for (JSONObject b : store.table("banners")) {
				JSONObject x = new JSONObject(true);
				x.put("banner_img", server.url(b.getString("pic")));
				x.put("banner_url", server.url(b.getString("url")));
				slides.add(x);
			}
			o.put("slide_list", slides);
			JSONArray cates = new JSONArray();
			for (JSONObject c : store.table("index_cates")) {
				JSONObject x = ShopServer.pick(c, "cate_id", "cate_name");
				x.put("cate_img", server.url(c.getString("cate_img")));
				cates.add(x);
			}
			o.put("cate", cates);
			JSONArray specials = new JSONArray();
			for (JSONObject sp : store.table("specials")) {
				JSONObject x = ShopServer.pick(sp, "special_id", "special_title");
				x.put("special_img", server.url(sp.getString("special_img")));
				x.put("special_banner", server.url(sp.getString("special_banner")));
				specials.add(x);
			}
			o.put("special", specials);
			return o;
		});

		// Shops of a city, nearest first.
		s.on("re_shop", form -> {
			String city = city(form);
			List<JSONObject> shops = new ArrayList<JSONObject>();
			for (JSONObject shop : store.table("shops")) {
				if (city == null || city.equals(shop.getString("city_id"))) {
					shops.add(shop);
				}
			}
			sortByDistance(shops, form.get("lat"), form.get("lng"));
			return shopItems(ShopServer.page(shops, form.page()), form.get("lat"), form.get("lng"));
		});

		// Shops of a city by district and shop category; order "0" nearest, "1" most orders, "2" newest.
		s.on("shop_list", form -> {
			String city = city(form);
			String district = form.get("district_id");
			if (!district.isEmpty() && !district.equals("0")) {
				store.need("districts", "district_id", district, "区域不存在");
			}
			List<String> cates = null;
			String cate = form.get("cate_id");
			if (!cate.isEmpty() && !cate.equals("0") && !cate.equals("-1")) {
				store.need("shop_cates", "shop_cate_id", cate, "分类不存在");
				cates = new ArrayList<String>();
				cates.add(cate);
				for (JSONObject c : store.where("shop_cates", "parent_id", cate)) {
					cates.add(c.getString("shop_cate_id"));
				}
			}
			List<JSONObject> shops = new ArrayList<JSONObject>();
			for (JSONObject shop : store.table("shops")) {
				if ((city == null || city.equals(shop.getString("city_id")))
						&& (district.isEmpty() || district.equals("0") || district.equals(shop.getString("district_id")))
						&& (cates == null || cates.contains(shop.getString("shop_cate_id")))) {
					shops.add(shop);
				}
			}
			String order = form.get("order");
			if (order.equals("1")) {
				sortBy(shops, "amount", true);
			} else if (order.equals("2")) {
				sortBy(shops, "add_time", true);
			} else {
				sortByDistance(shops, form.get("lat"), form.get("lng"));
			}
			return shopItems(ShopServer.page(shops, form.page()), form.get("lat"), form.get("lng"));
		});

		// Without cate_id: the shop category tree; with cate_id: that category's sub-categories.
		s.on("new_shop_cate_list", form -> {
			JSONArray a = new JSONArray();
			String cate = form.get("cate_id");
			if (!cate.isEmpty()) {
				store.need("shop_cates", "shop_cate_id", cate, "分类不存在");
				for (JSONObject c : store.where("shop_cates", "parent_id", cate)) {
					a.add(ShopServer.pick(c, "shop_cate_id", "shop_cate_name"));
				}
				return a;
			}
			for (JSONObject c : store.where("shop_cates", "parent_id", "0")) {
				JSONObject o = ShopServer.pick(c, "shop_cate_id", "shop_cate_name");
				JSONArray son = new JSONArray();
				for (JSONObject x : store.where("shop_cates", "parent_id", c.getString("shop_cate_id"))) {
					son.add(ShopServer.pick(x, "shop_cate_id", "shop_cate_name"));
				}
				o.put("son", son);
				a.add(o);
			}
			return a;
		});

		// Districts of a city, or of every city when no city is given.
		s.on("area_list", form -> {
			String city = form.get("city_id");
			if (!city.isEmpty() && !city.equals("0")) {
				store.need("cities", "c_id", city, "城市不存在");
			}
			JSONArray a = new JSONArray();
			for (JSONObject d : store.table("districts")) {
				if (city.isEmpty() || city.equals("0") || city.equals(d.getString("city_id"))) {
					a.add(ShopServer.pick(d, "district_id", "district_name"));
				}
			}
			return a;
		});

		s.on("class_ones_cate", form -> {
			JSONArray a = new JSONArray();
			for (JSONObject c : store.where("categories", "parent_id", "0")) {
				JSONObject o = ShopServer.pick(c, "cat_id", "cat_name");
				o.put("cat_img", server.url(c.getString("cat_img")));
				a.add(o);
			}
			return a;
		});

		// Second-level categories of a first-level one, each with its sub-categories.
		s.on("class_twos_cate", form -> {
			store.need("categories", "cat_id", form.get("cat_id"), "分类不存在");
			JSONArray a = new JSONArray();
			for (JSONObject c : ShopServer.page(store.where("categories", "parent_id", form.get("cat_id")), form.page())) {
				JSONObject o = ShopServer.pick(c, "cat_id", "cat_name");
				o.put("cate_img", server.url(c.getString("cat_img")));
				JSONArray son = new JSONArray();
				for (JSONObject x : store.where("categories", "parent_id", c.getString("cat_id"))) {
					JSONObject y = ShopServer.pick(x, "cat_id", "cat_name");
					y.put("cat_img", server.url(x.getString("cat_img")));
					son.add(y);
				}
				o.put("son", son);
				a.add(o);
			}
			return a;
		});

		// Category tree (two levels) for the group-buy list.
		s.on("cate_list", form -> {
			JSONArray a = new JSONArray();
			for (JSONObject c : store.where("categories", "parent_id", "0")) {
				JSONObject o = new JSONObject(true);
				o.put("cate_id", c.getString("cat_id"));
				o.put("cate_name", c.getString("cat_name"));
				JSONArray son = new JSONArray();
				for (JSONObject x : store.where("categories", "parent_id", c.getString("cat_id"))) {
					JSONObject y = new JSONObject(true);
					y.put("cate_id", x.getString("cat_id"));
					y.put("cate_name", x.getString("cat_name"));
					son.add(y);
				}
				o.put("son", son);
				a.add(o);
			}
			return a;
		});

		// Group-buy goods; order "0" default, "time" newest, "h_price" price up, "d_price" price down.
		s.on("group_list", form -> {
			String city = city(form);
			List<String> cates = categories(form.get("cate_id"));
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject g : store.table("goods")) {
				if ("1".equals(g.getString("group")) && inCity(g, city) && (cates == null || cates.contains(g.getString("cat_id")))) {
					list.add(g);
				}
			}
			String order = form.get("order");
			if (order.equals("time")) {
				sortBy(list, "add_time", true);
			} else if (order.equals("h_price")) {
				sortBy(list, "price", false);
			} else if (order.equals("d_price")) {
				sortBy(list, "price", true);
			}
			return goodsRows(ShopServer.page(list, form.page()), "goods_id", "goods_name", "goods_img", "price", "cost_price", "sale",
					"message_url");
		});

		// Filter specs that apply to a category (set on it or on a category above it); every spec
		// when the id names no category (特惠 passes its navigation id).
		s.on("spe_list", form -> {
			String cat = form.get("cat_id");
			List<String> above = new ArrayList<String>();
			if (!cat.isEmpty() && !cat.equals("0")) {
				JSONObject c = store.find("categories", "cat_id", cat);
				while (c != null) {
					above.add(c.getString("cat_id"));
					c = store.find("categories", "cat_id", c.getString("parent_id"));
				}
			}
			JSONArray a = new JSONArray();
			for (JSONObject sp : store.table("specs")) {
				if (above.isEmpty() || above.contains(sp.getString("cat_id"))) {
					JSONObject o = ShopServer.pick(sp, "gcate_spec_id", "gcate_spec_name");
					JSONArray son = new JSONArray();
					for (Object x : sp.getJSONArray("son")) {
						son.add(ShopServer.pick((JSONObject) x, "gcate_spec_id", "gcate_spec_name"));
					}
					o.put("son", son);
					a.add(o);
				}
			}
			return a;
		});

		// Goods of a special, of the special-offer list (is_tehui "1") or of a category, filtered by
		// keyword, spec values ("-id-,-id-"), price range; order "1" sales, "2" comments, "3" price.
		s.on("product_list_list", form -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			String special = form.get("special_id");
			boolean bySpecial = !special.isEmpty() && !special.equals("0");
			if (bySpecial) {
				store.need("specials", "special_id", special, "专题不存在");
				list.addAll(specialGoods(special));
			} else if (form.get("is_tehui").equals("1")) {
				list.addAll(store.where("goods", "tehui", "1"));
			} else {
				List<String> cates = categories(form.get("cate_id"));
				for (JSONObject g : store.table("goods")) {
					if (cates == null || cates.contains(g.getString("cat_id"))) {
						list.add(g);
					}
				}
			}
			String like = form.get("like");
			List<String> specs = new ArrayList<String>();
			for (String part : form.get("like_spe").split(",")) {
				String id = part.replace("-", "").trim();
				if (!id.isEmpty()) {
					specs.add(id);
				}
			}
			BigDecimal low = ShopServer.leadingNumber(form.get("d_price"));
			BigDecimal high = ShopServer.leadingNumber(form.get("h_price"));
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject g : list) {
				BigDecimal price = Store.money(g, "price");
				if ((like.isEmpty() || g.getString("goods_name").contains(like))
						&& Store.strings(g, "specs").containsAll(specs)
						&& (low == null || price.compareTo(low) >= 0)
						&& (high == null || price.compareTo(high) <= 0)) {
					found.add(g);
				}
			}
			String order = form.get("order");
			if (order.equals("1")) {
				sortBy(found, "sales", true);
			} else if (order.equals("2")) {
				sortBy(found, "comments", true);
			} else if (order.equals("3")) {
				sortBy(found, "price", false);
			}
			JSONArray a = new JSONArray();
			for (JSONObject g : found) {
				JSONObject o = goodsRow(g, "goods_id", "goods_name", "goods_img", "price", "shop_name", "score", "spec_url", "message_url");
				o.put("cart_num", 0);
				o.put("goods_nums", Store.intOf(g, "sales"));
				a.add(o);
			}
			return a;
		});

		// A special's page: its banner and its goods with the user's cart counts.
		s.on("product_list", form -> {
			JSONObject sp = store.need("specials", "special_id", form.get("special_id"), "专题不存在");
			JSONObject user = store.optUser(form.get("u_id"));
			String city = city(form);
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject g : specialGoods(sp.getString("special_id"))) {
				if (inCity(g, city)) {
					list.add(g);
				}
			}
			JSONObject o = new JSONObject(true);
			o.put("img", server.url(sp.getString("special_banner")));
			o.put("special_title", sp.getString("special_title"));
			JSONArray products = new JSONArray();
			for (JSONObject g : ShopServer.page(list, form.page())) {
				JSONObject p = goodsRow(g, "goods_id", "goods_name", "goods_img", "price", "cost_price", "message_url");
				p.put("goods_nums", user == null ? 0 : OrderApi.cartCount(store, user.getString("u_id"), g.getString("goods_id"), "0"));
				products.add(p);
			}
			o.put("product_list", products);
			return o;
		});

		// Search goods (type "1") or shops (type "2") by name; each search counts for the hot list.
		s.on("product_serch", form -> {
			String city = city(form);
			String key = form.get("like_message");
			if (!key.isEmpty()) {
				JSONObject hot = store.find("hot_search", "name", key);
				if (hot == null) {
					hot = new JSONObject(true);
					hot.put("name", key);
					hot.put("count", "0");
					store.table("hot_search").add(hot);
				}
				hot.put("count", String.valueOf(Store.intOf(hot, "count") + 1));
			}
			if (form.get("type").equals("2")) {
				List<JSONObject> shops = new ArrayList<JSONObject>();
				for (JSONObject shop : store.table("shops")) {
					if ((city == null || city.equals(shop.getString("city_id"))) && shop.getString("shop_name").contains(key)) {
						shops.add(shop);
					}
				}
				sortByDistance(shops, form.get("lat"), form.get("lng"));
				return shopItems(ShopServer.page(shops, form.page()), form.get("lat"), form.get("lng"));
			}
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject g : store.table("goods")) {
				if (inCity(g, city) && (g.getString("goods_name").contains(key) || g.getString("goods_little_desc").contains(key))) {
					list.add(g);
				}
			}
			return goodsRows(ShopServer.page(list, form.page()), "goods_id", "goods_name", "goods_img", "goods_little_desc", "price",
					"cost_price", "message_url", "spec_url");
		});

		// The most searched words.
		s.on("hot_search", form -> {
			List<JSONObject> hot = store.rows("hot_search");
			sortBy(hot, "count", true);
			JSONArray a = new JSONArray();
			for (JSONObject h : hot.subList(0, Math.min(10, hot.size()))) {
				a.add(ShopServer.pick(h, "name"));
			}
			return a;
		});

		// Goods carrying a scanned bar code.
		s.on("sweep", form -> {
			String code = ShopServer.need(form, "sweep_id", "条码");
			String city = city(form);
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject g : store.where("goods", "sweep", code)) {
				if (inCity(g, city)) {
					list.add(g);
				}
			}
			return goodsRows(ShopServer.page(list, form.page()), "goods_id", "goods_name", "goods_img", "goods_little_desc", "price",
					"cost_price", "message_url", "spec_url");
		});

		// Best sellers.
		s.on("charts_product", form -> {
			String city = city(form);
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject g : store.table("goods")) {
				if (inCity(g, city)) {
					list.add(g);
				}
			}
			sortBy(list, "sales", true);
			return goodsRows(ShopServer.page(list, form.page()), "goods_id", "goods_name", "goods_img", "price", "cost_price", "sale",
					"message_url");
		});

		// Flash sale: the day's five slots and the goods of the slot running at "time" (Unix s).
		s.on("second_goods", form -> {
			long time = ShopServer.leadingNumber(form.get("time")) == null ? System.currentTimeMillis() / 1000
					: ShopServer.leadingNumber(form.get("time")).longValue();
			int slot = slotAt(time);
			String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time * 1000));
			JSONObject o = new JSONObject(true);
			JSONArray changci = new JSONArray();
			for (JSONObject sl : store.table("seckill")) {
				JSONObject c = new JSONObject(true);
				c.put("date", date);
				c.put("begin", sl.getString("begin"));
				changci.add(c);
			}
			o.put("changci", changci);
			JSONArray goods = new JSONArray();
			for (JSONObject sg : ShopServer.page(slotGoods(slot), form.page())) {
				JSONObject g = store.find("goods", "goods_id", sg.getString("goods_id"));
				JSONObject x = goodsRow(g, "goods_id", "goods_name", "goods_img", "goods_little_desc", "message_url");
				x.put("price", sg.getString("price"));
				x.put("cost_price", g.getString("price"));
				goods.add(x);
			}
			o.put("shangpin", goods);
			return o;
		});

		// Every flash-sale item of the day with the end of its slot.
		s.on("spike_list", form -> {
			String city = city(form);
			long now = System.currentTimeMillis() / 1000;
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (int i = 0; i < store.table("seckill").size(); i++) {
				String end = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(slotEnd(now, i) * 1000));
				for (JSONObject sg : slotGoods(i)) {
					JSONObject g = store.find("goods", "goods_id", sg.getString("goods_id"));
					if (inCity(g, city)) {
						JSONObject x = goodsRow(g, "goods_id", "goods_name", "goods_img", "sale", "message_url");
						x.put("cost_price", g.getString("price"));
						x.put("price", sg.getString("price"));
						x.put("end_time", end);
						rows.add(x);
					}
				}
			}
			return ShopServer.array(ShopServer.page(rows, form.page()));
		});

		s.on("shop_cate", form -> {
			JSONObject shop = store.need("shops", "shop_id", form.get("shop_id"), "店铺不存在");
			JSONArray a = new JSONArray();
			for (JSONObject c : store.where("shop_goods_cates", "shop_id", shop.getString("shop_id"))) {
				a.add(ShopServer.pick(c, "usgc_id", "usgc_name"));
			}
			return a;
		});

		// A shop's goods; order "1" price high, "2" price low, "3" newest, "4" best sellers.
		s.on("shop_goods", form -> {
			JSONObject shop = store.need("shops", "shop_id", form.get("shop_id"), "店铺不存在");
			String cate = form.get("cate_id");
			if (!cate.isEmpty() && !cate.equals("0")) {
				JSONObject c = store.need("shop_goods_cates", "usgc_id", cate, "分类不存在");
				if (!shop.getString("shop_id").equals(c.getString("shop_id"))) {
					throw new Refusal("分类不存在");
				}
			}
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject g : store.where("goods", "shop_id", shop.getString("shop_id"))) {
				if (cate.isEmpty() || cate.equals("0") || cate.equals(g.getString("usgc_id"))) {
					list.add(g);
				}
			}
			String order = form.get("order");
			if (order.equals("1")) {
				sortBy(list, "price", true);
			} else if (order.equals("2")) {
				sortBy(list, "price", false);
			} else if (order.equals("3")) {
				sortBy(list, "add_time", true);
			} else if (order.equals("4")) {
				sortBy(list, "sales", true);
			}
			return goodsRows(ShopServer.page(list, form.page()), "goods_id", "goods_name", "goods_img", "price", "cost_price", "sale",
					"message_url", "spec_url");
		});

		s.on("shop_info_newtwo", form -> {
			JSONObject shop = store.need("shops", "shop_id", form.get("shop_id"), "店铺不存在");
			JSONObject o = ShopServer.pick(shop, "shop_id", "shop_name", "shop_tel", "shop_address", "open_time", "close_time", "shop_gg");
			o.put("shop_lat", shop.getString("lat"));
			o.put("shop_lng", shop.getString("lng"));
			JSONArray imgs = new JSONArray();
			for (String path : Store.strings(shop, "imgs")) {
				JSONObject i = new JSONObject(true);
				i.put("img", server.url(path));
				imgs.add(i);
			}
			o.put("shop_img", imgs);
			return o;
		});
	}

	// ---------------------------------------------------------------- helpers

	/** The city_id of the form, null for every city ("", "0"); refused when unknown. */
	private String city(Form form) {
		String city = form.get("city_id");
		if (city.isEmpty() || city.equals("0")) {
			return null;
		}
		store.need("cities", "c_id", city, "城市不存在");
		return city;
	}

	private boolean inCity(JSONObject goods, String city) {
		if (city == null) {
			return true;
		}
		JSONObject shop = store.find("shops", "shop_id", goods.getString("shop_id"));
		return shop != null && city.equals(shop.getString("city_id"));
	}

	/** The category and those below it; null for all ("", "0"); refused when unknown. */
	private List<String> categories(String cate) {
		if (cate.isEmpty() || cate.equals("0")) {
			return null;
		}
		store.need("categories", "cat_id", cate, "分类不存在");
		return store.categoryAndBelow(cate);
	}

	private List<JSONObject> specialGoods(String specialId) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject g : store.table("goods")) {
			if (Store.strings(g, "special_ids").contains(specialId)) {
				list.add(g);
			}
		}
		return list;
	}

	/** A goods row with the keys asked for; images and pages as URLs, "sale" = sales, "shop_name" from the shop. */
	JSONObject goodsRow(JSONObject g, String... keys) {
		JSONObject o = new JSONObject(true);
		for (String k : keys) {
			if (k.equals("goods_img")) {
				o.put(k, server.url(g.getString("goods_img")));
			} else if (k.equals("message_url")) {
				o.put(k, server.goodsUrl(g.getString("goods_id")));
			} else if (k.equals("spec_url")) {
				o.put(k, server.specUrl(g.getString("goods_id")));
			} else if (k.equals("sale")) {
				o.put(k, g.getString("sales"));
			} else if (k.equals("shop_name")) {
				JSONObject shop = store.find("shops", "shop_id", g.getString("shop_id"));
				o.put(k, shop == null ? "" : shop.getString("shop_name"));
			} else {
				o.put(k, g.getString(k) == null ? "" : g.getString(k));
			}
		}
		return o;
	}

	private JSONArray goodsRows(List<JSONObject> goods, String... keys) {
		JSONArray a = new JSONArray();
		for (JSONObject g : goods) {
			a.add(goodsRow(g, keys));
		}
		return a;
	}

	/** Shop rows as the lists read them; long_me is the distance from lat/lng. */
	JSONArray shopItems(List<JSONObject> shops, String lat, String lng) {
		JSONArray a = new JSONArray();
		for (JSONObject shop : shops) {
			JSONObject o = ShopServer.pick(shop, "shop_id", "shop_name", "shop_address", "amount");
			o.put("shop_img", server.url(shop.getString("shop_img")));
			o.put("total", shop.getString("amount"));
			o.put("long_me", ShopServer.distance(lat, lng, shop.getString("lat"), shop.getString("lng")));
			a.add(o);
		}
		return a;
	}

	private static void sortByDistance(List<JSONObject> shops, final String lat, final String lng) {
		Collections.sort(shops, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				double da = ShopServer.distanceMeters(lat, lng, a.getString("lat"), a.getString("lng"));
				double db = ShopServer.distanceMeters(lat, lng, b.getString("lat"), b.getString("lng"));
				return Double.compare(da, db);
			}
		});
	}

	/** Sorts rows by a numeric (or, for add_time, text) column. */
	static void sortBy(List<JSONObject> rows, final String key, final boolean descending) {
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int c;
				if (key.equals("add_time")) {
					c = a.getString(key).compareTo(b.getString(key));
				} else {
					c = Store.money(a, key).compareTo(Store.money(b, key));
				}
				return descending ? -c : c;
			}
		});
	}

	// ---------------------------------------------------------------- flash-sale slots

	/** The index of the slot running at a moment (the last slot begun that day). */
	private int slotAt(long seconds) {
		int minutes = minuteOfDay(seconds);
		int slot = 0;
		List<JSONObject> slots = store.table("seckill");
		for (int i = 0; i < slots.size(); i++) {
			if (beginMinutes(slots.get(i)) <= minutes) {
				slot = i;
			}
		}
		return slot;
	}

	/** When slot i ends on the day of the moment (Unix s): the next slot's begin or midnight. */
	private long slotEnd(long seconds, int i) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(seconds * 1000);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		List<JSONObject> slots = store.table("seckill");
		int end = i + 1 < slots.size() ? beginMinutes(slots.get(i + 1)) : 24 * 60;
		return c.getTimeInMillis() / 1000 + end * 60L;
	}

	private List<JSONObject> slotGoods(int i) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : store.table("seckill").get(i).getJSONArray("goods")) {
			list.add((JSONObject) o);
		}
		return list;
	}

	private static int minuteOfDay(long seconds) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(seconds * 1000);
		return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
	}

	private static int beginMinutes(JSONObject slot) {
		try {
			Date d = new SimpleDateFormat("HH:mm").parse(slot.getString("begin"));
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		} catch (ParseException e) {
			return 0;
		}
	}
}
