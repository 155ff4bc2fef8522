// Part of the server replacement for the shop's backend, which can't be had: the friends feed
// (posts, likes, comments), city-wide events (collect, enrol), entertainment sellers and the car
// steward lists.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import shopserver.ShopServer.FilePart;
import shopserver.ShopServer.Refusal;
import shopserver.ShopServer.Reply;

class SocialApi {

	private final ShopServer server;
	private final Store store;

	SocialApi(ShopServer s) {
		server = s;
		store = s.store();

		// ------------------------------------------------------------ feed

		s.on("friends_list", form -> {
			JSONObject me = store.optUser(form.get("u_id"));
			return feeds(MyApi.newestFirst(store.table("feeds")), form.page(), me);
		});

		s.on("my_friends_list", form -> {
			JSONObject me = store.needUser(form.get("u_id"));
			return feeds(MyApi.newestFirst(store.where("feeds", "u_id", me.getString("u_id"))), form.page(), me);
		});

		// Publishes a post with its pictures (pic[0], pic[1], ...).
		s.on("add_friends", form -> {
			JSONObject me = store.needUser(form.get("u_id"));
			List<FilePart> pics = form.filesStartingWith("pic");
			if (form.get("content").isEmpty() && pics.isEmpty()) {
				throw new Refusal("发布内容不能为空");
			}
			JSONArray imgs = new JSONArray();
			for (FilePart p : pics) {
				imgs.add(store.saveFile("feed", p));
			}
			JSONObject f = new JSONObject(true);
			f.put("u_id", me.getString("u_id"));
			f.put("content", form.get("content"));
			f.put("imgs", imgs);
			f.put("add_time", store.now());
			store.insert("feeds", "f_id", f);
			return Reply.ok("发布成功", "");
		});

		// Likes the post, or takes the like back; obj {zan, zan_num} is the new state.
		s.on("friends_zan", form -> {
			JSONObject me = store.needUser(form.get("u_id"));
			JSONObject f = store.need("feeds", "f_id", form.get("f_id"), "动态不存在");
			JSONObject like = zan(f, me);
			JSONObject o = new JSONObject(true);
			if (like != null) {
				store.table("feed_zans").remove(like);
				o.put("zan", "0");
			} else {
				like = new JSONObject(true);
				like.put("f_id", f.getString("f_id"));
				like.put("u_id", me.getString("u_id"));
				store.table("feed_zans").add(like);
				o.put("zan", "1");
			}
			o.put("zan_num", String.valueOf(store.where("feed_zans", "f_id", f.getString("f_id")).size()));
			return Reply.ok(o.getString("zan").equals("1") ? "点赞成功" : "已取消点赞", o);
		});

		s.on("del_friends", form -> {
			JSONObject me = store.needUser(form.get("u_id"));
			JSONObject f = store.need("feeds", "f_id", form.get("f_id"), "动态不存在");
			if (!me.getString("u_id").equals(f.getString("u_id"))) {
				throw new Refusal("只能删除自己的动态");
			}
			store.table("feeds").remove(f);
			store.table("feed_zans").removeAll(store.where("feed_zans", "f_id", f.getString("f_id")));
			store.table("feed_comments").removeAll(store.where("feed_comments", "f_id", f.getString("f_id")));
			return Reply.ok("删除成功", "");
		});

		// Comments of a post, oldest first; bei_people "0" = not a reply.
		s.on("friends_show_info", form -> {
			JSONObject f = store.need("feeds", "f_id", form.get("f_id"), "动态不存在");
			JSONArray a = new JSONArray();
			for (JSONObject c : store.where("feed_comments", "f_id", f.getString("f_id"))) {
				JSONObject o = ShopServer.pick(c, "f_b_id", "f_id", "back_u_id", "bei_u_id", "content", "add_time");
				JSONObject back = store.find("users", "u_id", c.getString("back_u_id"));
				JSONObject bei = store.find("users", "u_id", c.getString("bei_u_id"));
				o.put("back_people", back == null ? "" : back.getString("user_nickname"));
				o.put("bei_people", bei == null ? "0" : bei.getString("user_nickname"));
				o.put("user_pic", back == null ? "" : server.url(back.getString("user_pic")));
				a.add(o);
			}
			return a;
		});

		// A comment by back_u_id on a post, replying to bei_u_id ("0" = to the post).
		s.on("say_friends", form -> {
			JSONObject f = store.need("feeds", "f_id", form.get("f_id"), "动态不存在");
			JSONObject back = store.needUser(form.get("back_u_id"));
			String beiId = form.get("bei_u_id").isEmpty() ? "0" : form.get("bei_u_id");
			if (!beiId.equals("0")) {
				store.need("users", "u_id", beiId, "用户不存在");
			}
			JSONObject c = new JSONObject(true);
			c.put("f_id", f.getString("f_id"));
			c.put("back_u_id", back.getString("u_id"));
			c.put("bei_u_id", beiId);
			c.put("content", ShopServer.need(form, "content", "评论内容"));
			c.put("add_time", store.now());
			store.insert("feed_comments", "f_b_id", c);
			return Reply.ok("评论成功", "");
		});

		// ------------------------------------------------------------ city-wide events

		s.on("activity_list", form -> {
			String city = city(form.get("city_id"));
			JSONObject me = store.optUser(form.get("u_id"));
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject e : store.table("events")) {
				if (city == null || city.equals(e.getString("city_id"))) {
					list.add(e);
				}
			}
			JSONArray a = new JSONArray();
			for (JSONObject e : ShopServer.page(list, form.page())) {
				JSONObject o = ShopServer.pick(e, "id", "name", "address", "act_num", "collect_num", "price");
				List<String> imgs = Store.strings(e, "imgs");
				o.put("img_url", imgs.isEmpty() ? "" : server.url(imgs.get(0)));
				o.put("is_collect", me != null && eventCollect(me, e) != null ? "1" : "0");
				o.put("long_me", ShopServer.distance(form.get("lat"), form.get("lng"), e.getString("lat"), e.getString("lng")));
				a.add(o);
			}
			return a;
		});

		s.on("activity_info", form -> {
			JSONObject e = store.need("events", "id", form.get("act_id"), "活动不存在");
			JSONObject me = store.optUser(form.get("u_id"));
			JSONObject o = ShopServer.pick(e, "id", "name", "price", "tel", "address", "hd_time", "info", "lat", "lng", "act_num",
					"collect_num");
			o.put("share_url", server.url("/page/event?id=" + e.getString("id")));
			o.put("is_collect", me != null && eventCollect(me, e) != null ? "1" : "0");
			JSONArray imgs = new JSONArray();
			int n = 0;
			for (String path : Store.strings(e, "imgs")) {
				JSONObject i = new JSONObject(true);
				i.put("id", String.valueOf(++n));
				i.put("ac_id", e.getString("id"));
				i.put("img_url", server.url(path));
				imgs.add(i);
			}
			o.put("activity_img", imgs);
			return o;
		});

		s.on("activity_enroll", form -> {
			JSONObject me = store.needUser(form.get("u_id"));
			JSONObject e = store.need("events", "id", form.get("act_id"), "活动不存在");
			String name = ShopServer.need(form, "user", "姓名");
			String tel = ShopServer.need(form, "tel", "电话");
			for (JSONObject en : store.where("event_enrolls", "act_id", e.getString("id"))) {
				if (me.getString("u_id").equals(en.getString("u_id"))) {
					throw new Refusal("您已报名该活动");
				}
			}
			JSONObject en = new JSONObject(true);
			en.put("u_id", me.getString("u_id"));
			en.put("act_id", e.getString("id"));
			en.put("user", name);
			en.put("tel", tel);
			en.put("beizhu", form.get("beizhu"));
			en.put("add_time", store.now());
			store.insert("event_enrolls", "enroll_id", en);
			e.put("act_num", String.valueOf(Store.intOf(e, "act_num") + 1));
			return Reply.ok("报名成功", "");
		});

		s.on("activity_collect", form -> {
			JSONObject me = store.needUser(form.get("u_id"));
			JSONObject e = store.need("events", "id", form.get("act_id"), "活动不存在");
			if (eventCollect(me, e) != null) {
				throw new Refusal("您已收藏该活动");
			}
			JSONObject c = new JSONObject(true);
			c.put("u_id", me.getString("u_id"));
			c.put("act_id", e.getString("id"));
			store.table("event_collects").add(c);
			e.put("collect_num", String.valueOf(Store.intOf(e, "collect_num") + 1));
			return Reply.ok("收藏成功", "");
		});

		s.on("activity_cancel_collect", form -> {
			JSONObject me = store.needUser(form.get("u_id"));
			JSONObject e = store.need("events", "id", form.get("act_id"), "活动不存在");
			JSONObject c = eventCollect(me, e);
			if (c == null) {
				throw new Refusal("您未收藏该活动");
			}
			store.table("event_collects").remove(c);
			e.put("collect_num", String.valueOf(Math.max(0, Store.intOf(e, "collect_num") - 1)));
			return Reply.ok("已取消收藏", "");
		});

		// ------------------------------------------------------------ entertainment

		s.on("seller_cate_list", form -> {
			JSONArray a = new JSONArray();
			for (JSONObject c : store.table("yule_cates")) {
				JSONObject o = ShopServer.pick(c, "category_id", "category_name");
				JSONArray son = new JSONArray();
				for (Object x : c.getJSONArray("son")) {
					son.add(ShopServer.pick((JSONObject) x, "cate_id", "cate_name"));
				}
				o.put("son", son);
				a.add(o);
			}
			return a;
		});

		// Sellers by city and category (type 1: first-level category_id, 0 = all; type 2:
		// second-level cate_id); reorder 1 nearest the city centre, 2 cheapest, 3 best rated.
		s.on("lifehappy", form -> {
			String city = city(form.get("city_id"));
			store.optUser(form.get("u_id"));
			String cate = form.get("cate_id");
			boolean second = form.get("type").equals("2");
			if (!cate.isEmpty() && !cate.equals("0")) {
				if (second ? yuleSon(cate) == null : store.find("yule_cates", "category_id", cate) == null) {
					throw new Refusal("分类不存在");
				}
			}
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject sel : store.table("yule_sellers")) {
				boolean inCate = cate.isEmpty() || cate.equals("0") || cate.equals(sel.getString(second ? "cate_id" : "category_id"));
				if ((city == null || city.equals(sel.getString("city_id"))) && inCate) {
					list.add(sel);
				}
			}
			final JSONObject centre = city == null ? null : store.find("cities", "c_id", city);
			String reorder = form.get("reorder");
			if (reorder.equals("1") && centre != null) {
				Collections.sort(list, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject a, JSONObject b) {
						return Double.compare(fromCentre(centre, a), fromCentre(centre, b));
					}
				});
			} else if (reorder.equals("2")) {
				CatalogueApi.sortBy(list, "cost_price", false);
			} else if (reorder.equals("3")) {
				CatalogueApi.sortBy(list, "level", true);
			}
			JSONArray a = new JSONArray();
			for (JSONObject sel : ShopServer.page(list, form.page())) {
				JSONObject o = ShopServer.pick(sel, "seller_id", "seller_name", "seller_address", "cost_price", "seller_lat", "seller_lng");
				o.put("seller_img", server.url(sel.getString("seller_img")));
				o.put("level", Float.parseFloat(sel.getString("level")));
				JSONObject c = store.find("cities", "c_id", sel.getString("city_id"));
				o.put("long_me", c == null ? "" : ShopServer.distance(c.getString("lat"), c.getString("lng"), sel.getString("seller_lat"),
						sel.getString("seller_lng")));
				o.put("message_url", server.url("/page/seller?seller_id=" + sel.getString("seller_id")));
				a.add(o);
			}
			return a;
		});

		// ------------------------------------------------------------ car steward

		// Second-level categories of a car category (0 = all) and its sellers (two_cate_id 0 = all).
		s.on("cheguanjia", form -> {
			String cat = form.get("category_id");
			String two = form.get("two_cate_id");
			List<JSONObject> cates = new ArrayList<JSONObject>();
			if (cat.isEmpty() || cat.equals("0")) {
				cates.addAll(store.table("car_cates"));
			} else {
				cates.add(store.need("car_cates", "category_id", cat, "分类不存在"));
			}
			JSONArray twoCates = new JSONArray();
			List<String> twoIds = new ArrayList<String>();
			for (JSONObject c : cates) {
				for (Object x : c.getJSONArray("two_cate")) {
					twoCates.add(ShopServer.pick((JSONObject) x, "cate_id", "cate_name"));
					twoIds.add(((JSONObject) x).getString("cate_id"));
				}
			}
			boolean allTwo = two.isEmpty() || two.equals("0");
			if (!allTwo && !twoIds.contains(two)) {
				throw new Refusal("分类不存在");
			}
			List<JSONObject> sellers = new ArrayList<JSONObject>();
			for (JSONObject sel : store.table("car_sellers")) {
				if (twoIds.contains(sel.getString("cate_id")) && (allTwo || two.equals(sel.getString("cate_id")))) {
					sellers.add(sel);
				}
			}
			JSONArray list = new JSONArray();
			for (JSONObject sel : ShopServer.page(sellers, form.page())) {
				JSONObject o = ShopServer.pick(sel, "seller_id", "seller_name", "seller_regtime", "message_url");
				o.put("seller_img", server.url(sel.getString("seller_img")));
				list.add(o);
			}
			JSONObject o = new JSONObject(true);
			o.put("two_cate", twoCates);
			o.put("seller_list", list);
			return o;
		});
	}

	// ---------------------------------------------------------------- helpers

	/** The city id, null for every city ("", "0"); refused when unknown. */
	private String city(String city) {
		if (city.isEmpty() || city.equals("0")) {
			return null;
		}
		store.need("cities", "c_id", city, "城市不存在");
		return city;
	}

	private JSONArray feeds(List<JSONObject> rows, int page, JSONObject me) {
		JSONArray a = new JSONArray();
		for (JSONObject f : ShopServer.page(rows, page)) {
			JSONObject author = store.find("users", "u_id", f.getString("u_id"));
			JSONObject o = ShopServer.pick(f, "f_id", "u_id", "content", "add_time");
			o.put("user_nickname", author == null ? "" : author.getString("user_nickname"));
			o.put("user_pic", author == null ? "" : server.url(author.getString("user_pic")));
			o.put("zan", me != null && zan(f, me) != null ? 1 : 0);
			o.put("zan_num", store.where("feed_zans", "f_id", f.getString("f_id")).size());
			o.put("share_url", server.url("/page/feed?f_id=" + f.getString("f_id")));
			JSONArray imgs = new JSONArray();
			for (String path : Store.strings(f, "imgs")) {
				JSONObject i = new JSONObject(true);
				i.put("img_url", server.url(path));
				imgs.add(i);
			}
			o.put("img", imgs);
			a.add(o);
		}
		return a;
	}

	private JSONObject zan(JSONObject feed, JSONObject user) {
		for (JSONObject z : store.where("feed_zans", "f_id", feed.getString("f_id"))) {
			if (user.getString("u_id").equals(z.getString("u_id"))) {
				return z;
			}
		}
		return null;
	}

	private JSONObject eventCollect(JSONObject user, JSONObject event) {
		for (JSONObject c : store.where("event_collects", "u_id", user.getString("u_id"))) {
			if (event.getString("id").equals(c.getString("act_id"))) {
				return c;
			}
		}
		return null;
	}

	private JSONObject yuleSon(String cateId) {
		for (JSONObject c : store.table("yule_cates")) {
			for (Object x : c.getJSONArray("son")) {
				if (cateId.equals(((JSONObject) x).getString("cate_id"))) {
					return (JSONObject) x;
				}
			}
		}
		return null;
	}

	private static double fromCentre(JSONObject city, JSONObject seller) {
		return ShopServer.distanceMeters(city.getString("lat"), city.getString("lng"), seller.getString("seller_lat"), seller.getString("seller_lng"));
	}
}
