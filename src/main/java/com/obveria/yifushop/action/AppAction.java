/*
 * Builds and sends the shop app's server requests through one pattern. Each public method asks
 * BaseAction for the endpoint URL registered under a string key. When that URL arrives in
 * OnGetRequestUrl.onSuccess, the method fills a Base64Prarams with its fields and hands it, with
 * the caller's HttpResponseHandler, to BaseHttpUtil.post. Most callbacks also override onFail to
 * run the default handling and then pass the error to the handler's onResponeseFail, so the caller
 * learns of URL failures as well as HTTP results. Methods that need the logged-in user read the id
 * from ShopApplication.UserPF inside the callback, and FeedFind compresses its images on a
 * background AsyncTask before posting.
 */
package com.obveria.yifushop.action;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.zcx.android.widget.util.ImageCompressUtil;

import com.obveria.data.cache.DataFormType;
import com.obveria.network.action.Base64Prarams;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.utils.BaseHttpUtil;
import com.obveria.yifushop.app.ShopApplication;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

/**
 * Apart from the singleton reference it keeps no mutable fields. Every method returns void, so
 * results reach the caller only through the HttpResponseHandler it passes in. Any state a request
 * depends on comes from the arguments or from ShopApplication.UserPF.
 */
public class AppAction {
	/**
	 * volatile makes a fully built instance visible to other threads once it is assigned, which
	 * the unlocked first null check in getInstance relies on.
	 */
	private static volatile AppAction INSTANCE = null;

	/**
	 * Double-checked locking. The outer check skips the lock on every call after the first. The
	 * inner check, made while holding the class lock, stops two threads that both saw null from
	 * each creating an instance.
	 */
	public static AppAction getInstance() {
		if (INSTANCE == null) {
			synchronized (AppAction.class) {
				if (INSTANCE == null) {
					INSTANCE = new AppAction();
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * Each constant's value is the lookup key handed to BaseAction.getRequestUrl, so editing a
	 * string changes which URL resolves, while renaming a constant changes nothing sent. Many
	 * later methods pass their key as an inline literal instead of a constant here.
	 */
	private static final String A_GAME_URL = "a_game_url";

	private static final String NAVIGATION_ALL = "navigation_all";

	private static final String YZ_EDIT_EMAIL = "yz_edit_email";

	private static final String YZ_EDIT_PHONE = "yz_edit_tel";

	private static final String MY_COLLECT = "my_collect";

	private static final String MY_MALL_ORDER = "my_mall_order";

	private static final String MY_ORDER = "my_order";

	private static final String INSET_ORDER = "insert_order";

	private static final String HOT_SEARCH = "hot_search";

	private static final String AREA_LIST = "area_list";

	private static final String MY_POINT_LOG = "my_point_log";

	private static final String YZ_EDIT_INFO = "yz_edit_info";

	private static final String SHOP_GOODS = "shop_goods";

	private static final String MALL_ORDER = "mall_order";

	private static final String MY_SELLER_ORDER = "my_seller_order";

	private static final String MY_MESSAGE = "my_message";

	private static final String SHOP_CATE = "shop_cate";

	private static final String LOGIN = "yz_login";

	private static final String MY_ADDRESS = "my_address";

	private static final String IS_ADDRESS = "is_address";

	private static final String EDIT_PASS = "edit_pass";

	private static final String REGISTER = "yz_reg";

	private static final String SEND_CODE = "send_code";

	private static final String FORGET_UPDATE_PWD = "yz_edit_pass";

	/**
	 * Holds the same key as YZ_EDIT_INFO, so updateUserInfo and postModifyName resolve the same
	 * URL and differ only in the fields they post.
	 */
	private static final String UPDATE_USER_KEY = "yz_edit_info";

	private static final String UPLOAD_HEAD_KEY = "yz_upload_pic";

	private static final String ADD_AGREE_KEY = "feedback";

	private static final String MORE_PHONE = "yifu_tel";

	private static final String EMAIL = "email";

	private static final String INDEX_SWEEP = "sweep";

	private static final String ADDRESS_UPDATE = "address_update";

	private static final String MY_AGREE_LIST = "feed_back_list";

	private static final String INDEX_LIST_KEY = "re_shop";

	private static final String CHARTS_PRODUCT = "charts_product";

	private static final String COUPON_USER = "coupon_user";

	private static final String SPIKE_LIST = "spike_list";

	/**
	 * SPECIAL_LIST is "product_list" while PRODUCT_LIST is "product_list_list"; these are two
	 * separate keys despite the shared prefix, used by getSpectalList and getProductList
	 * respectively.
	 */
	private static final String SPECIAL_LIST = "product_list";

	private static final String CATE_LIST = "cate_list";

	/**
	 * Same key as AREA_LIST, so getdistrictCatelist and getAreaList reach one URL: the first adds
	 * city_id, the second posts no parameter object.
	 */
	private static final String DISTRICT_LIST = "area_list";

	private static final String BANNER = "shop_cate_img";

	private static final String CKASS_TWO_CATE = "class_twos_cate";

	private static final String CLASS_ONE_CATE = "class_ones_cate";

	private static final String SPE_LIST = "spe_list";

	private static final String SHOP_LIST = "shop_list";

	private static final String PRODUCT_LIST = "product_list_list";
	private static final String SERCH_LIST = "product_serch";
	private static final String GROUP_LIST = "group_list";
    
	private static final String PAY_TYPE = "pay_type";
	
	private static final String COMMENT_INSERT = "comment_insert";
	private static final String GOODS_COMMENT_LIST = "goods_comment_list";
	
	private static final String MALL = "mall_list";
	
	private static final String GOUMAI = "goumai";
	
	private static final String SECOND_GOODS = "second_goods";
	
	private static final String GROUP_INSERT = "group_insert";
	
	private static final String ADDRESS_INSERT = "address_insert";
	
	private static final String DEL_COLLECT = "del_collect";
	
	private static final String DEL_ADDRESS = "del_my_address";
	
	private static final String INSERT_CARDORDER = "insert_cardorder";
	private static final String INSERT_LYORDER = "insert_lyorder";
	
	private static final String DEAUFALT_ADDRESS_KEY = "my_address_is";

	/**
	 * Resolves the inline key "ac_yifu" and posts an empty Base64Prarams. Its callback overrides
	 * only onSuccess, so a URL failure is handled by OnGetRequestUrl's own onFail, and lis
	 * receives no call for it.
	 */
	public void getHomeData(Context context, HttpResponseHandler lis) {

		BaseAction.getInstance().getRequestUrl(context, "ac_yifu",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams p = new Base64Prarams();

						BaseHttpUtil.post(urlString, p, lis);

					}

				});
	}

	/**
	 * @param context
	 * @param from
	 * @param lis
	 */
	public void getIndexList(Context context, DataFormType from,
			final int page, final String lat, final String lng,
			final String city_id, final HttpResponseHandler lis) {
		// Uses the getRequestUrl overload that also receives the DataFormType and lis; what that
		// overload does with them is up to BaseAction. page is turned into a String before put,
		// whereas most other methods put an int page directly.
		BaseAction.getInstance().getRequestUrl(context, INDEX_LIST_KEY, from,
				lis, new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams params = new Base64Prarams();
						params.put("page", String.valueOf(page));
						params.put("lat", lat);
						params.put("lng", lng);
						params.put("city_id", city_id);
						BaseHttpUtil.post(urlString, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						// super.onFail runs first so the default URL-failure handling still
						// happens, then the same error and content are forwarded so the caller
						// learns the request never went out. This two-step body is repeated in
						// nearly every callback below.
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	public void getSpectalList(Context context, final String id,
			final int page, final String city_id, final String vip,
			final String u_id, final HttpResponseHandler lis) {
		// The id argument travels under the wire key special_id. u_id comes from the caller rather
		// than from UserPF, so it can differ from the stored login.
		BaseAction.getInstance().getRequestUrl(context, SPECIAL_LIST,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("special_id", id);
						prarams.put("page", page);
						prarams.put("city_id", city_id);
						prarams.put("u_id", u_id);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}

				});
	}

	public void getSerchList(Context context, final String like_message,
			final int page, final String city_id, final String vip,
			final String type, final String u_id, final String lat, final String lng,
			final HttpResponseHandler lis) {
		// Eight fields are sent in argument order, with like_message carrying the search text. lat
		// and lng are forwarded as the caller's strings with no formatting, so their precision is
		// whatever the caller supplies.
		BaseAction.getInstance().getRequestUrl(context, SERCH_LIST,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("like_message", like_message);
						prarams.put("page", page);
						prarams.put("city_id", city_id);
						prarams.put("vip", vip);
						prarams.put("type", type);
						prarams.put("u_id", u_id);
						prarams.put("lat", lat);
						prarams.put("lng", lng);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}

				});
	}

	public void getShopCate(Context context, final String shop_id,
			final HttpResponseHandler lis) {
		// Only shop_id is posted to the SHOP_CATE URL; no user id or location is attached.
		BaseAction.getInstance().getRequestUrl(context, SHOP_CATE,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("shop_id", shop_id);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}

				});
	}

	/**
	 * cate_id and order are forwarded untouched, so any "all categories" value is the caller's
	 * choice. getShopList, by contrast, drops cate_id when it equals "-1".
	 */
	public void getShopGoods(Context context, final String shop_id,
			final int page, final String cate_id, final String order,
			final String city_id, final String u_id,
			final HttpResponseHandler lis) {
		BaseAction.getInstance().getRequestUrl(context, SHOP_GOODS,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("shop_id", shop_id);
						prarams.put("page", page);
						prarams.put("cate_id", cate_id);
						prarams.put("order", order);
						prarams.put("city_id", city_id);
						prarams.put("u_id", u_id);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}

				});
	}

	public void getGroupList(Context context, final int page,
			final String cate_id, final String order, final String city_id,
			final String vip, final HttpResponseHandler lis) {
		// page goes in as an int alongside cate_id, order, city_id and vip. No user id is sent
		// with this request.
		BaseAction.getInstance().getRequestUrl(context, GROUP_LIST,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("page", page);
						prarams.put("cate_id", cate_id);
						prarams.put("order", order);
						prarams.put("city_id", city_id);
						prarams.put("vip", vip);

						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}

				});
	}

	public void getShopCatelist(Context context, final HttpResponseHandler lis) {
		// Calls the two-argument BaseHttpUtil.post with no parameter object at all, unlike methods
		// such as getYuLe that pass an empty Base64Prarams. Whether the two produce the same body
		// is decided by BaseHttpUtil.
		BaseAction.getInstance().getRequestUrl(context, CATE_LIST,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						BaseHttpUtil.post(url, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}

				});
	}

	public void getdistrictCatelist(Context context, final String city_id,
			final HttpResponseHandler lis) {
		// DISTRICT_LIST equals AREA_LIST, so this posts to the same URL as getAreaList, adding
		// city_id.
		BaseAction.getInstance().getRequestUrl(context, DISTRICT_LIST,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("city_id", city_id);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}

				});
	}

	public void getBanner(Context context, final String shop_id,
			final String cate_id, final String lat, final String lng,
			final HttpResponseHandler lis) {
		// The BANNER key is "shop_cate_img". shop_id, cate_id and the lat/lng pair are sent
		// exactly as given; nothing here checks that lat and lng are both present.
		BaseAction.getInstance().getRequestUrl(context, BANNER,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("shop_id", shop_id);
						prarams.put("cate_id", cate_id);
						prarams.put("lat", lat);
						prarams.put("lng", lng);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}

				});
	}

	public void getSpikelist(Context context, final int page,
			final String city_id, final String vip,
			final HttpResponseHandler lis) {
		// page is an int here, while postMall, postPointList and postMyFeedList take page as a
		// String; Base64Prarams.put accepts both forms.
		BaseAction.getInstance().getRequestUrl(context, SPIKE_LIST,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("page", page);
						prarams.put("city_id", city_id);
						prarams.put("vip", vip);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}

				});
	}

	public void getAreaList(Context context, final HttpResponseHandler lis) {
		// Posts with no parameter object to the area_list URL shared with getdistrictCatelist.
		BaseAction.getInstance().getRequestUrl(context, AREA_LIST,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						BaseHttpUtil.post(url, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}

				});
	}

	public void getShopList(Context context, final int page, final String lat,
			final String lng, final String district_id, final String order,
			final String cate_id, final String city_id,

					final HttpResponseHandler lis) {

		// Sends page, location, district_id, order and city_id, and cate_id only conditionally.
		// The list is filtered by the caller's values; no user id is read.
		BaseAction.getInstance().getRequestUrl(context, SHOP_LIST,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("page", page);
						prarams.put("lat", lat);
						prarams.put("lng", lng);
						prarams.put("district_id", district_id);
						prarams.put("order", order);
						// A cate_id of "-1" leaves the cate_id key out of the request. Example:
						// "-1" sends six fields, while "7" adds cate_id=7 as a seventh. cate_id
						// must not be null, because equals is called on it inside onSuccess and
						// would throw there.
						if (!cate_id.equals("-1")) {
							prarams.put("cate_id", cate_id);
						}
						prarams.put("city_id", city_id);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}

				});
	}

	public void getProductList(Context context, final String order,
			final String cate_id, final String type, final String like,
			final String like_spe, final String d_price, final String h_price,
			final String special_id, final String is_tehui,
			final HttpResponseHandler lis) {

		// Nine filter fields go out with no page and no user id. d_price and h_price stay strings,
		// so their number format is whatever the caller passes.
		BaseAction.getInstance().getRequestUrl(context, PRODUCT_LIST,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("order", order);
						prarams.put("cate_id", cate_id);
						prarams.put("type", type);
						prarams.put("like", like);
						prarams.put("like_spe", like_spe);
						prarams.put("d_price", d_price);
						prarams.put("h_price", h_price);
						prarams.put("special_id", special_id);
						prarams.put("is_tehui", is_tehui);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}

				});
	}

	public void getClassOneCate(Context context, final String city_id,
			final HttpResponseHandler lis) {
		BaseAction.getInstance().getRequestUrl(context, CLASS_ONE_CATE,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("city_id", city_id);
						// The same city_id value is also sent under the key stat, so the request
						// carries it twice.
						prarams.put("stat", city_id);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}

				});
	}

	public void getClasstwoCate(Context context, final String cat_id,
			final int page, final String city_id,
			final HttpResponseHandler lis) {

		// This method and getSpeList use the wire key cat_id, while the shop and product methods
		// use cate_id; mixing them up sends a field the endpoint may not read.
		BaseAction.getInstance().getRequestUrl(context, CKASS_TWO_CATE,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("page", page);
						prarams.put("cat_id", cat_id);
						prarams.put("city_id", city_id);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}

				});
	}

	public void getSpeList(Context context, final String cat_id,
			final HttpResponseHandler lis) {
		// Posts only cat_id, with the same key spelling as getClasstwoCate.
		BaseAction.getInstance().getRequestUrl(context, SPE_LIST,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("cat_id", cat_id);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}

				});
	}

	/**
	 * 登录 user_name 电话 user_pass 密码 reg_type 登录类型 th_id 第三方账号
	 * 
	 * @param lis
	 */
	public void login(Context context, final String phone, final String pwd,
			final String reg_type, final String th_id,
			final HttpResponseHandler lis) {
		// phone travels as user_name and pwd as user_pass, the same wire names register uses. The
		// password goes into Base64Prarams exactly as passed, with no hashing in this method.
		// reg_type and th_id are forwarded for the login kind and third-party account named in the
		// javadoc.
		BaseAction.getInstance().getRequestUrl(context, LOGIN,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("user_name", phone);
						prarams.put("user_pass", pwd);
						prarams.put("reg_type", reg_type);
						prarams.put("th_id", th_id);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}

				});
	}

	/**
	 * user_name 以手机号发送验证码
	 * 
	 * @param context
	 * @param user_name
	 * @param lis
	 */
	public void sendCode(Context context, final String user_name,
			final String type, final HttpResponseHandler lis) {
		// Only user_name and type are sent. UserPF is not read, so this call needs no stored
		// login.
		BaseAction.getInstance().getRequestUrl(context, SEND_CODE,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("user_name", user_name);
						prarams.put("type", type);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}

				});
	}

	/**
	 * 注册
	 * 
	 * @param context
	 * @param user_name
	 * @param user_pass
	 * @param reg_type
	 * @param th_id
	 * @param refer_tel
	 * @param city_id
	 * @param code 短信验证码
	 * @param lis
	 */
	public void register(Context context, final String user_name,
			final String user_pass, final String reg_type,
			final String th_id, final String refer_tel, final String city_id,
			final String code, final HttpResponseHandler lis) {
		// Reads nothing from UserPF, since no account exists yet; every value, including city_id
		// and the SMS code, comes from the arguments.
		BaseAction.getInstance().getRequestUrl(context, REGISTER,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						// Seven fields. refer_tel is sent as given, even when empty.
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("user_name", user_name);
						prarams.put("user_pass", user_pass);
						prarams.put("reg_type", reg_type);
						prarams.put("th_id", th_id);
						prarams.put("city_id", city_id);
						prarams.put("refer_tel", refer_tel);
						prarams.put("code", code);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	public void getForget_pwd(Context context, final String user_name,
			final String user_pass, final String user_pass2, final String code,
			final HttpResponseHandler lis) {
		// Both user_pass and user_pass2 are sent. This method does not compare them, so any match
		// check is left to the caller or the endpoint.
		BaseAction.getInstance().getRequestUrl(context, FORGET_UPDATE_PWD,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("user_name", user_name);
						prarams.put("user_pass", user_pass);
						prarams.put("user_pass2", user_pass2);
						prarams.put("code", code);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}

				});
	}


	/**
	 * 修改个人信息
	 * @param context
	 * @param nickName
	 * @param sex
	 * @param lis
	 */
	public void updateUserInfo(Context context, final String nickName,
			final String sex, final HttpResponseHandler lis) {
		// Shares the yz_edit_info URL with postModifyName. This one takes u_id from UserPF and
		// sends sex; the other takes u_id as an int argument and sends zhanghao.
		BaseAction.getInstance().getRequestUrl(context, UPDATE_USER_KEY,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(final String url) {
						Base64Prarams prarams = new Base64Prarams();
						// readUserId runs inside onSuccess, so it picks up the id stored when the
						// URL is delivered, not when updateUserInfo was called.
						prarams.put("u_id", ShopApplication.UserPF.readUserId());
						prarams.put("user_nickname", nickName);
						prarams.put("sex", sex);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}

				});
	}

	/**
	 * 上传头像
	 * @param context
	 * @param imgPath
	 * @param lis
	 */
	public void uploadHeadImg(Context context, final String imgPath,
			final HttpResponseHandler lis) {
		BaseAction.getInstance().getRequestUrl(context, UPLOAD_HEAD_KEY,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						// new File only builds a path object; the file is first touched when put
						// receives it below.
						File file = new File(imgPath);
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", ShopApplication.UserPF.readUserId());
						// put with a File declares FileNotFoundException. If the path does not
						// exist, the error is logged and the request is still posted, carrying
						// u_id but no pic field.
						try {
							prarams.put("pic", file);
						} catch (FileNotFoundException e) {
							Log.e("slg", "图片没有找到：" + imgPath);
							e.printStackTrace();
						}
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}

				});
	}

	/**
	 * 修改密码
	 * @param context
	 * @param oldPwd
	 * @param newPwd
	 * @param lis
	 */
	public void editMyPwd(Context context, final String oldPwd,
			final String newPwd, final HttpResponseHandler lis) {
		// Sends the stored user id with old_pass and new_pass. No confirmation copy is sent,
		// unlike getForget_pwd's user_pass2.
		BaseAction.getInstance().getRequestUrl(context, EDIT_PASS,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", ShopApplication.UserPF.readUserId());
						prarams.put("old_pass", oldPwd);
						prarams.put("new_pass", newPwd);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}

				});
	}

	/**
	 * 添加意见反馈
	 * @param context
	 * @param text
	 * @param lis
	 */
	public void addAgree(Context context, final String text,
			final HttpResponseHandler lis) {
		// The feedback text goes under feed_desc together with the stored user id.
		BaseAction.getInstance().getRequestUrl(context, ADD_AGREE_KEY,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", ShopApplication.UserPF.readUserId());
						prarams.put("feed_desc", text);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}

				});
	}

	/**
	 * 意见反馈列表
	 * @param context
	 * @param lis
	 */
	public void getAgrreList(Context context, final HttpResponseHandler lis) {
		// Posts only the stored user id, so the returned list belongs to whoever UserPF holds when
		// the URL arrives.
		BaseAction.getInstance().getRequestUrl(context, MY_AGREE_LIST,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", ShopApplication.UserPF.readUserId());
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}

				});
	}

	/**
	 * 商城列表
	 * @param context
	 * @param u_id
	 * @param page
	 * @param handler
	 */
	public void postMall(final Context context, final String u_id,
			final String page, final HttpResponseHandler handler) {
		// u_id comes from the argument, not from UserPF, and page is a String, so callers must
		// turn page numbers into text themselves.
		BaseAction.getInstance().getRequestUrl(context, MALL,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", u_id);
						prarams.put("page", page);
						BaseHttpUtil.post(url, prarams, handler);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						handler.onResponeseFail(error, content);
					}
				});
	}

	/**
	 * 我的积分商城订单
	 * @param context
	 * @param u_id
	 * @param page
	 * @param handler
	 */
	public void postMallList(final Context context, final String u_id,
			final int page, final HttpResponseHandler handler) {
		// Same two fields as postMall but with an int page, posted to the MY_MALL_ORDER key.
		BaseAction.getInstance().getRequestUrl(context, MY_MALL_ORDER,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", u_id);
						prarams.put("page", page);
						BaseHttpUtil.post(url, prarams, handler);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						handler.onResponeseFail(error, content);
					}
				});
	}

	/**
	 * 积分纪录
	 * @param context
	 * @param u_id
	 * @param page
	 * @param handler
	 */
	public void postPointList(final Context context, final String u_id,
			final String page, final HttpResponseHandler handler) {
		// u_id and a String page are sent to MY_POINT_LOG, with u_id supplied by the caller.
		BaseAction.getInstance().getRequestUrl(context, MY_POINT_LOG,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", u_id);
						prarams.put("page", page);
						BaseHttpUtil.post(url, prarams, handler);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						handler.onResponeseFail(error, content);
					}
				});
	}

	/**
	 * 购买积分商城
	 * @param context
	 * @param u_id
	 * @param integral_id
	 * @param num
	 * @param u_name
	 * @param tel
	 * @param pay_integral
	 * @param handler
	 */
	public void postMallorder(final Context context, final String u_id,
			final String integral_id, final String num, final String u_name,
			final String tel, final String pay_integral,
			final HttpResponseHandler handler) {
		// All six values are strings, including num and pay_integral. Nothing here checks that
		// they agree with each other, so consistency is left to the caller.
		BaseAction.getInstance().getRequestUrl(context, MALL_ORDER,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", u_id);
						prarams.put("integral_id", integral_id);
						prarams.put("num", num);
						prarams.put("u_name", u_name);
						prarams.put("tel", tel);
						prarams.put("pay_integral", pay_integral);
						BaseHttpUtil.post(url, prarams, handler);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						handler.onResponeseFail(error, content);
					}
				});
	}

	/**
	 * 商品排行列表
	 * @param context
	 * @param page
	 * @param city_id
	 * @param vip
	 * @param handler
	 */
	public void postChartsProduct(final Context context, final int page,
			final String city_id, final String vip,
			final HttpResponseHandler handler) {
		// Sends an int page with city_id and vip; no user id is attached.
		BaseAction.getInstance().getRequestUrl(context, CHARTS_PRODUCT,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("page", page);
						prarams.put("city_id", city_id);
						prarams.put("vip", vip);
						BaseHttpUtil.post(url, prarams, handler);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						handler.onResponeseFail(error, content);
					}
				});
	}

	/**
	 * 我的商品收藏
	 * @param context
	 * @param page
	 * @param handler
	 */
	public void postMyCollect(final Context context, final int page,
			final HttpResponseHandler handler) {
		// u_id comes from UserPF and page is an int; the pair is posted to MY_COLLECT.
		BaseAction.getInstance().getRequestUrl(context, MY_COLLECT,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", ShopApplication.UserPF.readUserId());
						prarams.put("page", page);
						BaseHttpUtil.post(url, prarams, handler);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						handler.onResponeseFail(error, content);
					}
				});
	}

	/**
	 * 我的收货地址
	 * @param context
	 * @param page
	 * @param handler
	 */
	public void postMyAddress(final Context context, final int page,
			final HttpResponseHandler handler) {
		// Same shape as postMyCollect, against MY_ADDRESS.
		BaseAction.getInstance().getRequestUrl(context, MY_ADDRESS,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", ShopApplication.UserPF.readUserId());
						prarams.put("page", page);
						BaseHttpUtil.post(url, prarams, handler);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						handler.onResponeseFail(error, content);
					}
				});
	}
	
	/**
	 * 添加收货地址
	 * @param context
	 * @param address
	 * @param consignee
	 * @param phone_tel
	 * @param lat
	 * @param lng
	 * @param address_info
	 * @param handler
	 */
	public void postAddressInsert(Context context, final String address,
			final String consignee, final String phone_tel, final String lat,
			final String lng, final String address_info,
			final HttpResponseHandler handler) {
		// Seven fields: u_id from UserPF, the free-text address and address_info, consignee,
		// phone_tel, and the lat/lng pair as given.
		BaseAction.getInstance().getRequestUrl(context, ADDRESS_INSERT, new OnGetRequestUrl() {

			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("u_id", ShopApplication.UserPF.readUserId());
				prarams.put("address", address);
				prarams.put("consignee", consignee);
				prarams.put("phone_tel", phone_tel);
				prarams.put("lat", lat);
				prarams.put("lng", lng);
				prarams.put("address_info", address_info);
				BaseHttpUtil.post(url, prarams, handler);
			}
			
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
	}
	
	
	/**
	 * 是否存在收货地址
	 * @param context
	 * @param address_id
	 * @param handler
	 */
	public void IsAddress(Context context,
			final String address_id,
			final HttpResponseHandler handler) {
		// Sends one address_id with the stored user id to IS_ADDRESS.
		BaseAction.getInstance().getRequestUrl(context, IS_ADDRESS, new OnGetRequestUrl() {

			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("u_id", ShopApplication.UserPF.readUserId());
				prarams.put("address_id", address_id);
				BaseHttpUtil.post(url, prarams, handler);
			}
			
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
	}
	
	/**
	 * 我的消息
	 * @param context
	 * @param page
	 * @param u_id
	 * @param handler
	 */
	public void postMessage(final Context context, final int page,
			final String u_id, final HttpResponseHandler handler) {
		// page is an int and u_id comes from the argument rather than UserPF.
		BaseAction.getInstance().getRequestUrl(context, MY_MESSAGE, new OnGetRequestUrl() {

			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("page", page);
				prarams.put("u_id", u_id);
				BaseHttpUtil.post(url, prarams, handler);
			}
			
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
	}
	
	
	/**
	 * 删除收藏
	 * @param context
	 * @param collect_id
	 * @param handler
	 */
	public void postDelCollect(final Context context,
			final String collect_id, final HttpResponseHandler handler) {
		// Deletes by collect_id, sending the stored user id alongside it.
		BaseAction.getInstance().getRequestUrl(context, DEL_COLLECT, new OnGetRequestUrl() {

			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("u_id", ShopApplication.UserPF.readUserId());
				prarams.put("collect_id", collect_id);
				BaseHttpUtil.post(url, prarams, handler);
			}
			
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
	}
	
	/**
	 * 获取默认地址
	 * @param context
	 * @param lis
	 */
	public void getDefaultAddress(Context context, final HttpResponseHandler lis) {
		// DEAUFALT_ADDRESS_KEY resolves the "my_address_is" key; only the stored user id is
		// posted.
		BaseAction.getInstance().getRequestUrl(context, DEAUFALT_ADDRESS_KEY, new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(final String urlString) {
				Base64Prarams p= new Base64Prarams();
				p.put("u_id", ShopApplication.UserPF.readUserId());
				BaseHttpUtil.post(urlString, p, lis);
			}
			
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				lis.onResponeseFail(error, content);
			}
		});
	}
	
	/**
	 * 删除地址
	 * @param context
	 * @param address_id
	 * @param handler
	 */
	public void postDelAddress(final Context context,
			final String address_id, final HttpResponseHandler handler) {
		// Sends address_id with the stored user id to DEL_ADDRESS; postAddressUpdate uses the same
		// pair to pick an address.
		BaseAction.getInstance().getRequestUrl(context, DEL_ADDRESS, new OnGetRequestUrl() {

			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("u_id", ShopApplication.UserPF.readUserId());
				prarams.put("address_id", address_id);
				BaseHttpUtil.post(url, prarams, handler);
			}
			
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
	}

	/**
	 * @param u_id
	 * @param page
	 * @param handler
	 */
	public void postMyOrder(final Context context, final String u_id, final int page,
			final String type, final HttpResponseHandler handler) {
		// MY_ORDER and MY_SELLER_ORDER receive identical fields (u_id, page, type), so postMyOrder
		// and postMyServiceOrder differ only in the key.
		BaseAction.getInstance().getRequestUrl(context, MY_ORDER, new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("u_id", u_id);
				prarams.put("page", page);
				prarams.put("type", type);
				BaseHttpUtil.post(url, prarams, handler);
			}
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		
	
		});
		
		
	}
	

	/**
	 * @param u_id
	 * @param page
	 * @param handler
	 */
	public void postMyServiceOrder(final Context context, final String u_id, final int page,
			final String type, final HttpResponseHandler handler) {
		// Same three fields as postMyOrder, with u_id from the argument, posted to
		// MY_SELLER_ORDER.
		BaseAction.getInstance().getRequestUrl(context, MY_SELLER_ORDER, new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("u_id", u_id);
				prarams.put("page", page);
				prarams.put("type", type);
				BaseHttpUtil.post(url, prarams, handler);
			}
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		
	
		});
		
		
	}
	/**
	 * @param pay_type
	 * @param u_id
	 * @param consignee
	 * @param mobile
	 * @param address_id
	 * @param remark
	 * @param goods_list
	 * @param handler
	 */
	public void postInsertOrder(Context context,
			final String pay_type, final String u_id, final String consignee,
			final String mobile, final String address_id, final String remark,
			final String goods_list,  final String ship_time,
			final String micro_time, final String isbalbance, final String balbance,
			final String jifen,final String cu_id, final HttpResponseHandler handler) {
		// Thirteen string fields, none read from UserPF. goods_list is one pre-built string, so
		// its format is set entirely by the caller. isbalbance, balbance, jifen and cu_id keep
		// their own names on the wire.
		BaseAction.getInstance().getRequestUrl(context, INSET_ORDER, new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("pay_type", pay_type);
				prarams.put("u_id", u_id);
				prarams.put("consignee", consignee);
				prarams.put("mobile", mobile);
				prarams.put("address_id", address_id);
				prarams.put("remark", remark);
				prarams.put("goods_list", goods_list);
				prarams.put("ship_time", ship_time);
				prarams.put("micro_time", micro_time);
				prarams.put("isbalbance", isbalbance);
				prarams.put("balbance", balbance);
				prarams.put("jifen", jifen);
				prarams.put("cu_id", cu_id);
				BaseHttpUtil.post(url, prarams, handler);
			}
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
	}
	
	
	/**
	 * 秒杀下单
	 * @param pay_type
	 * @param u_id
	 * @param consignee
	 * @param mobile
	 * @param address_id
	 * @param remark
	 * @param handler
	 */
	public void postKillInsertOrder(Context context,
			final String pay_type, final String u_id, final String consignee,
			final String mobile, final String address_id, final String remark,
			final String ship_time,
			final String micro_time, final String isbalbance, final String balbance,
			final String jifen,final String total,final String shop_id,
			final String goods_id, final String spec_id, final String num,
			final HttpResponseHandler handler) {
		// Posts to the GOUMAI key with a single goods_id, spec_id and num instead of a goods_list.
		// u_id comes from the caller.
		BaseAction.getInstance().getRequestUrl(context, GOUMAI, new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("pay_type", pay_type);
				prarams.put("u_id", u_id);
				prarams.put("consignee", consignee);
				prarams.put("mobile", mobile);
				prarams.put("address_id", address_id);
				prarams.put("remark", remark);
				prarams.put("ship_time", ship_time);
				prarams.put("micro_time", micro_time);
				prarams.put("isbalbance", isbalbance);
				prarams.put("balbance", balbance);
				prarams.put("jifen", jifen);
				// The total argument is sent under the wire name total_price, so the Java and wire
				// names differ here.
				prarams.put("total_price", total);
				prarams.put("shop_id", shop_id);
				prarams.put("goods_id", goods_id);
				prarams.put("spec_id", spec_id);
				prarams.put("num", num);
				BaseHttpUtil.post(url, prarams, handler);
			}
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
	}
	
	
	/**
	 * @param pay_type
	 * @param consignee
	 * @param mobile
	 * @param address
	 * @param remark
	 * @param goods_list
	 * @param handler
	 */
	public void postGroupInsertOrder(Context context,
			final String pay_type,  final String consignee,
			final String mobile, final String address, final String remark,
			final String goods_list,  final String ship_time,
			final String jifen, final String micro_time, final String address_id,
			final HttpResponseHandler handler) {
		// Unlike postInsertOrder, u_id comes from UserPF, and both a free-text address and an
		// address_id are sent. There are no isbalbance or balbance fields.
		BaseAction.getInstance().getRequestUrl(context, GROUP_INSERT, new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("u_id", ShopApplication.UserPF.readUserId());
				prarams.put("pay_type", pay_type);
				prarams.put("consignee", consignee);
				prarams.put("mobile", mobile);
				prarams.put("address", address);
				prarams.put("remark", remark);
				prarams.put("goods_list", goods_list);
				prarams.put("ship_time", ship_time);
				prarams.put("jifen", jifen);
				prarams.put("micro_time", micro_time);
				prarams.put("address_id", address_id);
				BaseHttpUtil.post(url, prarams, handler);
			}
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
	}
	
	/**
	 * 提交评价
	 * @param comment
	 * @param star_level
	 * @param goods_id
	 * @param order_id
	 * @param og_id
	 * @param id
	 * @param seller_id
	 * @param handler
	 */
	public void postCommentInsert(Context context, final String comment,
			final String star_level, final String goods_id, final String order_id,
			final String og_id, final String id, final String seller_id,
			final HttpResponseHandler handler) {
		// The stored user id is added to seven caller values. star_level is passed as a string,
		// and og_id, id and seller_id are forwarded unchanged.
		BaseAction.getInstance().getRequestUrl(context, COMMENT_INSERT, new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("u_id", ShopApplication.UserPF.readUserId());
				prarams.put("comment", comment);
				prarams.put("star_level", star_level);
				prarams.put("goods_id", goods_id);
				prarams.put("order_id", order_id);
				prarams.put("og_id", og_id);
				prarams.put("id", id);
				prarams.put("seller_id", seller_id);
				BaseHttpUtil.post(url, prarams, handler);
			}

			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
	}
	/**
	 * @param order_id
	 * @param id
	 * @param handler
	 */
	public void postGoodsCommentList(Context context, final String order_id,
			final String id,
			final HttpResponseHandler handler) {
		// This resolves the GOODS_COMMENT_LIST key and sends only order_id and id, with no user
		// id.
		BaseAction.getInstance().getRequestUrl(context, GOODS_COMMENT_LIST, new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("order_id", order_id);
				prarams.put("id", id);
				BaseHttpUtil.post(url, prarams, handler);
			}

			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
	}
	/**
	 * 更新收货地址
	 * @param context
	 * @param address_id
	 * @param consignee
	 * @param phone_tel
	 * @param lat
	 * @param lng
	 * @param address
	 * @param address_info
	 */
	public void postAddressUpdate(final Context context,final String address_id,
			final String consignee,final String phone_tel,
			final String lat,final String lng,final String address,
			final String address_info, final HttpResponseHandler lis){
		// Sends the same fields as postAddressInsert plus address_id, which selects the address to
		// change; both take u_id from UserPF.
		BaseAction.getInstance().getRequestUrl(context, ADDRESS_UPDATE, new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(final String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("address_id", address_id);
				prarams.put("u_id", ShopApplication.UserPF.readUserId());
				prarams.put("consignee", consignee);
				prarams.put("phone_tel", phone_tel);
				prarams.put("lat", lat);
				prarams.put("lng", lng);
				prarams.put("address", address);
				prarams.put("address_info", address_info);
				BaseHttpUtil.post(url, prarams, lis);
			}
			
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				lis.onResponeseFail(error, content);
			}
		});
	}
	
	
	/**
	 * 扫一扫
	 * @param context
	 * @param sweep_id
	 * @param page
	 * @param city_id
	 * @param lis
	 */
	public void postSWEEP(final Context context,final String sweep_id,
			final int page,final String city_id, final HttpResponseHandler lis){
		// Sends sweep_id with an int page and city_id to the INDEX_SWEEP key; no user id is
		// attached.
		BaseAction.getInstance().getRequestUrl(context, INDEX_SWEEP, new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(final String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("sweep_id", sweep_id);
				prarams.put("page", page);
				prarams.put("city_id", city_id);
				BaseHttpUtil.post(url, prarams, lis);
			}
			
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				lis.onResponeseFail(error, content);
			}
		});
		
	}
	
	/**
	 * 获取大转盘游戏链接
	 * @param context
	 * @param lis
	 */
	public void getLuckBigTurntable(Context context,final HttpResponseHandler lis) {
		// Posts an empty Base64Prarams to the A_GAME_URL key, so the response depends on nothing
		// the caller supplies.
		BaseAction.getInstance().getRequestUrl(context, A_GAME_URL, new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				BaseHttpUtil.post(url, prarams, lis);
			}
			
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				lis.onResponeseFail(error, content);
			}
		});
	}
	
	/**
	 * 清空消息
	 * @param context
	 * @param u_id
	 * @param lis
	 */
	public void getDelateAllMessage(Context context,final String u_id, final HttpResponseHandler lis) {
		// Uses the inline key "del_message_time" and a caller-supplied u_id rather than UserPF.
		BaseAction.getInstance().getRequestUrl(context, "del_message_time", new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("u_id", u_id);
				BaseHttpUtil.post(url, prarams, lis);
			}
			
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				lis.onResponeseFail(error, content);
			}
		});
	}
	
	/**
	 * 检测新的版本
	 * @param context
	 * @param lis
	 */
	public void getVersion(Context context, final HttpResponseHandler lis) {
		BaseAction.getInstance().getRequestUrl(context, "check_version", new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				// The version field is always the literal "1", not a value read from the installed
				// app.
				prarams.put("version", "1");
				BaseHttpUtil.post(url, prarams, lis);
			}
			
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				lis.onResponeseFail(error, content);
			}
		});
	}
	
	/**
	 * 新商家分类
	 * @param context
	 * @param lis
	 */
	public void getNewShopCateList(Context context, final HttpResponseHandler lis) {
		// Posts to "new_shop_cate_list" with no fields. postNewShopTwoCateList uses the same key
		// with cate_id.
		BaseAction.getInstance().getRequestUrl(context, "new_shop_cate_list", new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				BaseHttpUtil.post(url, prarams, lis);
			}
			
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				lis.onResponeseFail(error, content);
			}
		});
	}
	
	
	
	/**
	 * 删除订单
	 * @param context
	 * @param order_id
	 * @param lis
	 */
	public void getDeleteOrder(Context context,final String order_id, final HttpResponseHandler lis) {
		// Only order_id is sent, with no user id.
		BaseAction.getInstance().getRequestUrl(context, "del_user_order", new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("order_id", order_id);
				BaseHttpUtil.post(url, prarams, lis);
			}
			
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				lis.onResponeseFail(error, content);
			}
		});
	}
	
	/**
	 * 获取积分
	 * @param context
	 * @param u_id
	 * @param lis
	 */
	public void getIntegrl(Context context,final String u_id, final HttpResponseHandler lis) {
		// The inline key "u_integrl" is used with a caller-supplied u_id.
		BaseAction.getInstance().getRequestUrl(context, "u_integrl", new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("u_id", u_id);
				BaseHttpUtil.post(url, prarams, lis);
			}
			
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				lis.onResponeseFail(error, content);
			}
		});
	}
	
	/**
	 * 获取支付信息
	 * @param context
	 * @param lis
	 */
	public void getInfoForPay(Context context,final String payType,final String id, final HttpResponseHandler lis) {
		BaseAction.getInstance().getRequestUrl(context, "", new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				// The wire key here is payType in camel case, unlike the pay_type used by the
				// order and payment methods.
				prarams.put("payType", payType);
				prarams.put("id", id);
				BaseHttpUtil.post(url, prarams, lis);
			}
			
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				lis.onResponeseFail(error, content);
			}
		});
	}
	/**
	 * 获取城市信息
	 * @param context
	 * @param handler
	 */
	public void postShopCity(final Context context,
			final HttpResponseHandler handler) {
			// Calls the two-argument post with no parameter object, like getShopCatelist and
			// getAreaList.
			BaseAction.getInstance().getRequestUrl(context, "city_list", new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
				BaseHttpUtil.post(url, handler);
			}
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
	}
	
	/**
	 * 支付
	 * @param context
	 * @param pay_type
	 * @param u_id
	 * @param sale_price
	 * @param all_price
	 * @param handler
	 */
	public void postZhiFu(final Context context,
			final String pay_type,final String u_id,final String sale_price,final String all_price,final HttpResponseHandler handler){
		// Sends pay_type, u_id, sale_price and all_price under their own names to "zhifu_an".
		BaseAction.getInstance().getRequestUrl(context, "zhifu_an", new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("pay_type", pay_type);
				prarams.put("u_id", u_id);
				prarams.put("sale_price", sale_price);
				prarams.put("all_price", all_price);
				BaseHttpUtil.post(url, prarams, handler);
			}

			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
		
	}
	
	/**
	 * 预约支付
	 * @param context
	 * @param pay_type
	 * @param u_id
	 * @param sale_price
	 * @param all_price
	 * @param handler
	 */
	public void postzZhifuYy(final Context context,
			final String pay_type,final String u_id,final String sale_price,final String all_price,final HttpResponseHandler handler){
		BaseAction.getInstance().getRequestUrl(context, "zhifu_yy", new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("pay_type", pay_type);
				prarams.put("u_id", u_id);
				// sale_price is sent as price and all_price as g_id, so the wire names differ from
				// the argument names; whatever belongs in g_id must be passed in all_price.
				prarams.put("price", sale_price);
				prarams.put("g_id", all_price);
				BaseHttpUtil.post(url, prarams, handler);
			}

			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
	}
	
	
	
	/**
	 * 用户信息
	 * @param context
	 * @param u_id
	 * @param handler
	 */
	public void postUserFourInfo(final Context context,
			final String u_id,final HttpResponseHandler handler) {
		// Only the caller-supplied u_id is posted to "user_four_info".
		BaseAction.getInstance().getRequestUrl(context, "user_four_info", new OnGetRequestUrl(){

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams= new Base64Prarams();
						prarams.put("u_id", u_id);
						BaseHttpUtil.post(url, prarams, handler);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						handler.onResponeseFail(error, content);
					}
			
		});
		
	}
	
	
	/**
	 * Posts to HOT_SEARCH with no parameter object, so the result depends on no caller input.
	 */
	public void postHotSearch(final Context context,
			final HttpResponseHandler handler){
		BaseAction.getInstance().getRequestUrl(context, HOT_SEARCH, new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
				BaseHttpUtil.post(url, handler);
			}

			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
		
	}
	
	
	/**
	 * 是否收藏商家
	 * @param context
	 * @param u_id
	 * @param shop_id
	 * @param handler
	 */
	public void postIfCollectShop(final Context context, final String u_id,
			final String shop_id, final HttpResponseHandler handler) {
		// postIfCollectShop and postCollectShop send the same u_id and shop_id pair and differ
		// only in the key, "if_collect_shop" versus "collect_shop".
		BaseAction.getInstance().getRequestUrl(context, "if_collect_shop", new OnGetRequestUrl(){
			
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams= new Base64Prarams();
				prarams.put("u_id", u_id);
				prarams.put("shop_id", shop_id);
				BaseHttpUtil.post(url, prarams, handler);
			}

			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
	
		});
	}
	
	/**
	 * 收藏商家
	 * @param context
	 * @param u_id
	 * @param shop_id
	 * @param handler
	 */
	public void postCollectShop(final Context context,
			final String u_id,final String shop_id,  final HttpResponseHandler handler) {
		// Same two fields as postIfCollectShop, posted to "collect_shop".
		BaseAction.getInstance().getRequestUrl(context, "collect_shop", new OnGetRequestUrl(){
			
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("u_id", u_id);
				prarams.put("shop_id", shop_id);
				BaseHttpUtil.post(url, prarams, handler);
			}

			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
			
		});
	}
	
	/**
	 * 收藏店铺列表
	 * @param context
	 * @param u_id
	 * @param page
	 * @param handler
	 */
	public void postCollectShoplis(final Context context,
			final String u_id,final String page, final HttpResponseHandler handler) {
		// page is a String and u_id comes from the caller.
		BaseAction.getInstance().getRequestUrl(context, "collect_shop_list", new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("u_id", u_id);
				prarams.put("page", page);
				BaseHttpUtil.post(url, prarams, handler);
			}
			
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
	}
	
	
	/**
	 * 说说列表
	 * @param context
	 * @param page
	 * @param handler
	 */
	public void postFeedList(final Context context, final int page,
			final HttpResponseHandler handler) {
		// Sends an int page with the stored user id to "friends_list".
		BaseAction.getInstance().getRequestUrl(context, "friends_list", new OnGetRequestUrl(){
			
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("page", page);
				prarams.put("u_id", ShopApplication.UserPF.readUserId());
				BaseHttpUtil.post(url, prarams, handler);
			}

			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
		
	}
	
	
	/**
	 * 评论或者回复
	 * @param context
	 * @param f_id
	 * @param back_u_id
	 * @param bei_u_id
	 * @param content
	 * @param handler
	 */
	public void  postSayfriends(final Context context, final String f_id, final String back_u_id,
			final String bei_u_id, final String content,
			final HttpResponseHandler handler) {
		// Shares "say_friends" with postSayFriends. Here back_u_id comes from the caller, while
		// postSayFriends fills it from UserPF.
		BaseAction.getInstance().getRequestUrl(context, "say_friends", new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
				Base64Prarams params = new Base64Prarams();
				params.put("f_id", f_id);
				params.put("back_u_id", back_u_id);
				params.put("bei_u_id", bei_u_id);
				params.put("content", content);
				BaseHttpUtil.post(url, params, handler);
			}
			
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
	}
	
	
	
	/**
	 * 获取评论信息列表
	 * @param context
	 * @param f_id
	 * @param handler
	 */
	public void postFriendsShowInfo(final Context context,final String f_id,final HttpResponseHandler handler){
		BaseAction.getInstance().getRequestUrl(context, "friends_show_info", new OnGetRequestUrl(){

			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams= new Base64Prarams();
				prarams.put("f_id", f_id);
				BaseHttpUtil.post(url, prarams, handler);
			}

			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
			
		});
	}
	
	
	/**
	 * 发现发布发表说说
	 * @param context
	 * @param text
	 * @param pics
	 * @param lis
	 */
	public void FeedFind(Context context, final String text,
			final List<String> pics, final HttpResponseHandler lis) {
		BaseAction.getInstance().getRequestUrl(context, "add_friends", new OnGetRequestUrl() {

					// The URL is captured as urlString and used only after the background task
					// finishes, so posting waits for all image compression.
					@Override
					public void onSuccess(final String urlString) {
						// 图片压缩在后台线程中完成，完成后再提交
						AsyncTask<String, String, Base64Prarams>  task = new AsyncTask<String, String, Base64Prarams>() {

							// doInBackground builds the whole parameter set off the main thread,
							// including the UserPF read and image compression, and returns it to
							// onPostExecute.
							@Override
							protected Base64Prarams doInBackground(
									String... params) {
								Base64Prarams urlparams = new Base64Prarams();
								urlparams.put("u_id", ShopApplication.UserPF.readUserId());
								urlparams.put("content", text);
								// Each picture is keyed by its list index. A path that fails is
								// logged and skipped without renumbering, so with three paths
								// where the second fails, the keys sent are pic[0] and pic[2]. An
								// empty list sends only u_id and content; a null list makes the
								// background task throw.
								for (int i = 0; i < pics.size(); i++) {
									String path = pics.get(i);
									try {
										byte[] b = ImageCompressUtil.bitmapToByte(path);
										// The compressed bytes are wrapped in a
										// ByteArrayInputStream, so put receives a stream rather
										// than a file path.
										InputStream picStream = new ByteArrayInputStream(
												b);
										urlparams.put("pic[" + i + "]", picStream);
									} catch (Exception e) {
										Log.e("slg", "图片不存在：" + path);
										e.printStackTrace();
									}
								}
								return urlparams;
							}

							@Override
							protected void onPostExecute(Base64Prarams urlparams) {
								super.onPostExecute(urlparams);
								BaseHttpUtil.post(urlString, urlparams, lis);
							}
						};
						// execute("") starts the task; doInBackground ignores its argument. On
						// current Android releases execute runs tasks one at a time on a shared
						// serial executor, so a slow compression delays other AsyncTasks started
						// the same way.
						task.execute("");

					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}
	
	/**
	 * 点赞
	 * @param context
	 * @param f_id
	 * @param handler
	 */
	public void postFriendsZan(final Context context, final String f_id,
			final HttpResponseHandler handler) {
		// Sends f_id with the stored user id to "friends_zan".
		BaseAction.getInstance().getRequestUrl(context, "friends_zan", new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("f_id", f_id);
				prarams.put("u_id", ShopApplication.UserPF.readUserId());
				BaseHttpUtil.post(url, prarams, handler);
			}
			
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
	}
	
	/**
	 * 评论
	 * @param context
	 * @param f_id
	 * @param bei_u_id
	 * @param content
	 * @param handler
	 */
	public void  postSayFriends(final Context context, final String f_id,
			final String bei_u_id, final String content,
			final HttpResponseHandler handler) {
		// Same key and four fields as postSayfriends, but back_u_id is read from UserPF inside
		// onSuccess rather than passed in.
		BaseAction.getInstance().getRequestUrl(context, "say_friends", new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
				Base64Prarams params = new Base64Prarams();
				params.put("f_id", f_id);
				params.put("back_u_id", ShopApplication.UserPF.readUserId());
				params.put("bei_u_id", bei_u_id);
				params.put("content", content);
				BaseHttpUtil.post(url, params, handler);
			}
			
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
	}
	
	/**
	 * 删除说说
	 * @param context
	 * @param f_id
	 * @param handler
	 */
	public void postDelFriends(final Context context, final String f_id,
			final HttpResponseHandler handler) {
			// Deletes by f_id, sending the stored user id with it.
			BaseAction.getInstance().getRequestUrl(context, "del_friends", new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("u_id", ShopApplication.UserPF.readUserId());
				prarams.put("f_id", f_id);
				BaseHttpUtil.post(url, prarams, handler);
			}
			
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
	}
	
	/**
	 * 我的说说列表
	 * @param context
	 * @param page
	 * @param handler
	 */
	public void postMyFeedList(final Context context, final String page, final HttpResponseHandler handler) {
		// page is a String here, while postFeedList takes an int page; both attach the stored user
		// id.
		BaseAction.getInstance().getRequestUrl(context, "my_friends_list", new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("u_id", ShopApplication.UserPF.readUserId());
				prarams.put("page", page);
				BaseHttpUtil.post(url, prarams, handler);
			}
			
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
	}
	
	/**
	 * 我看过的商家列表
	 * @param context
	 * @param page
	 * @param handler
	 */
	public void postUserLookList(final Context context, final String page, final HttpResponseHandler handler) {
		// Sends the stored user id and a String page to "user_look"; postClearLook sends the user
		// id alone to "clear_look".
		BaseAction.getInstance().getRequestUrl(context, "user_look", new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("u_id", ShopApplication.UserPF.readUserId());
				prarams.put("page", page);
				BaseHttpUtil.post(url, prarams, handler);
			}
			
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
	}
	
	/**
	 * 清除我看过的商家列表
	 * @param context
	 * @param handler
	 */
	public void postClearLook(final Context context, final HttpResponseHandler handler) {
		// Posts only the stored user id, so it acts on whoever UserPF holds when the URL arrives.
		BaseAction.getInstance().getRequestUrl(context, "clear_look", new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("u_id", ShopApplication.UserPF.readUserId());
				BaseHttpUtil.post(url, prarams, handler);
			}
			
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
	}
	
	/**
	 * 获取商家信息 比较全
	 * @param context
	 * @param shop_id
	 * @param handler
	 */
	public void postShopInfo(final Context context, final String shop_id,
			final HttpResponseHandler handler){
		// Only shop_id is sent to the inline key "shop_info_newtwo".
		BaseAction.getInstance().getRequestUrl(context, "shop_info_newtwo", new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("shop_id", shop_id);
				BaseHttpUtil.post(url, prarams, handler);
			}
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
		
	}
	
	/**
	 * 同城活动列表
	 * @param context
	 * @param city_id
	 * @param handler
	 */
	public void postCityWideList(final Context context, final String page, final String city_id,
			final String lat, final String lng, final HttpResponseHandler handler) {
		// page is a String. The lat/lng pair and city_id are sent as given, with u_id from UserPF
		// added last.
		BaseAction.getInstance().getRequestUrl(context, "activity_list", new OnGetRequestUrl() {

			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("page", page);
				prarams.put("city_id", city_id);
				prarams.put("lat", lat);
				prarams.put("lng", lng);
				prarams.put("u_id", ShopApplication.UserPF.readUserId());
				BaseHttpUtil.post(url, prarams, handler);
			}

			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
		
	}
	
	
	/**
	 * 同城活动详情
	 * @param context
	 * @param act_id
	 * @param handler
	 */
	public void postCityWideDetails(final Context context,
			final String act_id, final HttpResponseHandler handler) {
		// Sends act_id with the stored user id to "activity_info".
		BaseAction.getInstance().getRequestUrl(context, "activity_info", new OnGetRequestUrl() {

			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("act_id", act_id);
				prarams.put("u_id", ShopApplication.UserPF.readUserId());
				BaseHttpUtil.post(url, prarams, handler);
			}

			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
	}
	
	
	/**
	 * 活动报名
	 * @param context
	 * @param user
	 * @param tel
	 * @param act_id
	 * @param beizhu
	 * @param handler
	 */
	public void postCityWideEnroll(final Context context,
			final String user, final String tel, final String act_id,
			final String beizhu, final HttpResponseHandler handler) {
		// The stored user id is sent with the caller's user, tel, act_id and beizhu values.
		BaseAction.getInstance().getRequestUrl(context, "activity_enroll", new OnGetRequestUrl() {

			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("u_id", ShopApplication.UserPF.readUserId());
				prarams.put("user", user);
				prarams.put("tel", tel);
				prarams.put("act_id", act_id);
				prarams.put("beizhu", beizhu);
				BaseHttpUtil.post(url, prarams, handler);
			}

			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
		
	}
	
	/**
	 * 取消收藏活动
	 * @param context
	 * @param act_id
	 * @param handler
	 */
	public void postCityWideCancelCollect(final Context context,
			final String act_id, final HttpResponseHandler handler) {
		// postCityWideCancelCollect and postCityWideCollect send the same act_id and stored user
		// id pair, differing only in the key.
		BaseAction.getInstance().getRequestUrl(context, "activity_cancel_collect", new OnGetRequestUrl() {

			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("u_id", ShopApplication.UserPF.readUserId());
				prarams.put("act_id", act_id);
				BaseHttpUtil.post(url, prarams, handler);
			}

			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
		
	}
	
	/**
	 * 收藏活动
	 * @param context
	 * @param act_id
	 * @param handler
	 */
	public void postCityWideCollect(final Context context,
			final String act_id, final HttpResponseHandler handler) {
		// Same fields as postCityWideCancelCollect, posted to "activity_collect".
		BaseAction.getInstance().getRequestUrl(context, "activity_collect", new OnGetRequestUrl() {

			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("u_id", ShopApplication.UserPF.readUserId());
				prarams.put("act_id", act_id);
				BaseHttpUtil.post(url, prarams, handler);
			}

			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
		
	}

	/**
	 * 新分类商家
	 * @param context
	 * @param cate_id
	 * @param handler
	 */
	public void postNewShopTwoCateList(final Context context,
			final String cate_id, final HttpResponseHandler handler) {
		// Same URL as getNewShopCateList, but this call sends cate_id where that one sends no
		// fields.
		BaseAction.getInstance().getRequestUrl(context, "new_shop_cate_list", new OnGetRequestUrl() {

			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("cate_id", cate_id);
				BaseHttpUtil.post(url, prarams, handler);
			}

			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
		
	}
	
	
	/**
	 * 获取评价订单信息
	 * @param context
	 * @param order_id
	 * @param handler
	 */
	public void postOrderDetailsPing(final Context context,
			final String order_id, final HttpResponseHandler handler) {
		// Resolves "order_pay" and posts only order_id. postOrderServiceDetailsPing sends the same
		// field to "my_seller_pay".
		BaseAction.getInstance().getRequestUrl(context, "order_pay", new OnGetRequestUrl() {

			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("order_id", order_id);
				BaseHttpUtil.post(url, prarams, handler);
			}

			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
		
	}
	
	
	/**
	 * 获取评价订单信息
	 * @param context
	 * @param order_id
	 * @param handler
	 */
	public void postOrderServiceDetailsPing(final Context context,
			final String order_id, final HttpResponseHandler handler) {
		// Same single order_id field as postOrderDetailsPing, posted to "my_seller_pay".
		BaseAction.getInstance().getRequestUrl(context, "my_seller_pay", new OnGetRequestUrl() {

			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("order_id", order_id);
				BaseHttpUtil.post(url, prarams, handler);
			}

			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
		
	}
	
	
	//购物车增加
	public void addcart(final Context context, final String u_id,
			final String goods_id, final String type,
			final HttpResponseHandler handler) {
		// addcart, deletecart and cartnum all take u_id from the caller and send type unchanged.
		// The three differ only in key and in whether goods_id is sent.
		BaseAction.getInstance().getRequestUrl(context, "add_cart", new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("u_id", u_id);
				prarams.put("goods_id", goods_id);
				prarams.put("type", type);
				BaseHttpUtil.post(url, prarams, handler);
			}
			
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
		
	}
	
	
	/**
	 * Same three fields as addcart, posted to "del_cart".
	 */
	public void deletecart(final Context context, final String u_id,
			final String goods_id, final String type,
			final HttpResponseHandler handler) {
		BaseAction.getInstance().getRequestUrl(context, "del_cart", new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("u_id", u_id);
				prarams.put("goods_id", goods_id);
				prarams.put("type", type);
				BaseHttpUtil.post(url, prarams, handler);
			}
			
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
		
	}
	
	
	/**
	 * Sends only u_id and type, with no goods_id, to "my_cart_goods_num".
	 */
	public void cartnum(final Context context, final String u_id,
			final String type,
			final HttpResponseHandler handler) {
		BaseAction.getInstance().getRequestUrl(context, "my_cart_goods_num", new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("u_id", u_id);
				prarams.put("type", type);
				BaseHttpUtil.post(url, prarams, handler);
			}
			
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
		
	}
	
	
	
	
	/**
	 * 推荐好友
	 * @param context
	 * @param tel
	 * @param lis
	 */
	public void friendPush(Context context, final String tel, final HttpResponseHandler lis) {
		// friendPush and refuse each send only tel and differ only in their keys, "friendPush" and
		// "refuse".
		BaseAction.getInstance().getRequestUrl(context, "friendPush", new OnGetRequestUrl() {
			@Override
			public void onSuccess(final String urlString) {
				Base64Prarams prarams= new Base64Prarams();
				prarams.put("tel", tel);
				BaseHttpUtil.post(urlString, prarams, lis);
			}
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				lis.onResponeseFail(error, content);
			}
		});
	}
	
	/**
	 * 秒杀列表
	 * @param context
	 * @param page
	 * @param handler
	 */
	public void getSecondsGoods(Context context, final int page, final int time,
			final HttpResponseHandler handler) {
		// page and time are both ints and go out as given; no user id is attached.
		BaseAction.getInstance().getRequestUrl(context, SECOND_GOODS, new OnGetRequestUrl() {
			@Override
			public void onSuccess(String urlString) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("page", page);
				prarams.put("time", time);
				BaseHttpUtil.post(urlString, prarams, handler);
			}

			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
			
		});
		
	}
	
	/**
	 * 获取个人信息
	 * @param context
	 * @param u_id
	 * @param handler
	 */
	public void postUserInfo(final Context context, final String u_id,
			final HttpResponseHandler handler) {
		// Sends the caller's u_id to "yz_user_info", without consulting UserPF.
		BaseAction.getInstance().getRequestUrl(context, "yz_user_info", new OnGetRequestUrl() {

			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("u_id", u_id);
				BaseHttpUtil.post(url, prarams, handler);
			}

			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
		
	}
	
	
	public void refuse(Context context, final String tel, final HttpResponseHandler lis) {
		// Same single tel field as friendPush, posted to "refuse".
		BaseAction.getInstance().getRequestUrl(context, "refuse", new OnGetRequestUrl() {
			@Override
			public void onSuccess(final String urlString) {
				Base64Prarams prarams= new Base64Prarams();
				prarams.put("tel", tel);
				BaseHttpUtil.post(urlString, prarams, lis);
			}
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				lis.onResponeseFail(error, content);
			}
		});
	}
	
	/**
	 * 卡券列表
	 * @param context
	 * @param u_id
	 * @param pc_category_id
	 * @param page
	 * @param handler
	 */
	public void postCouponUser(final Context context, final int u_id,
			final int pc_category_id, final int page,
			final HttpResponseHandler handler) {
		// All three values arrive as ints, including u_id, and are put directly without conversion
		// to strings.
		BaseAction.getInstance().getRequestUrl(context, COUPON_USER, new OnGetRequestUrl() {
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				 prarams.put("u_id", u_id);
				 prarams.put("pc_category_id", pc_category_id);
				 prarams.put("page", page);
				BaseHttpUtil.post(url, prarams, handler);
			}

			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
	}
	
	/**
	 * 所有类型信息
	 * @param context
	 * @param handler
	 */
	public void postTypeAll(final Context context, final HttpResponseHandler handler) {
		// Posts an empty Base64Prarams to NAVIGATION_ALL.
		BaseAction.getInstance().getRequestUrl(context, NAVIGATION_ALL, new OnGetRequestUrl() {
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				BaseHttpUtil.post(url, prarams, handler);
			}

			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
	}
	
	/**
	 * 修改昵称
	 * @param context
	 * @param user_nickname
	 * @param u_id
	 * @param zhanghao
	 * @param handler
	 */
	public void postModifyName(final Context context, final String user_nickname,
			final int u_id, final String zhanghao, final HttpResponseHandler handler) {
		// This callback overrides only onSuccess, so a URL failure is handled by OnGetRequestUrl's
		// own onFail, and handler receives no call for it. u_id is an int argument here, unlike
		// updateUserInfo, which reads UserPF for the same URL.
		BaseAction.getInstance().getRequestUrl(context, YZ_EDIT_INFO, new OnGetRequestUrl() {
			@Override
			public void onSuccess(String urlString) {
				Base64Prarams prarams = new Base64Prarams();
				 prarams.put("user_nickname", user_nickname);
				 prarams.put("u_id", u_id);
				 prarams.put("zhanghao", zhanghao);
				BaseHttpUtil.post(urlString, prarams, handler);
			}
		});
	}
	
	/**
	 * 邮箱
	 * @param context
	 * @param u_id
	 * @param user_email
	 * @param zhanghao
	 * @param code 邮箱验证码
	 * @param handler
	 */
	public void postModifyEmail(final Context context,
			final int u_id, final String user_email, final String zhanghao, final String code,
			final HttpResponseHandler handler) {
		// As in postModifyName, only onSuccess is overridden, so handler hears nothing if the
		// YZ_EDIT_EMAIL URL cannot be resolved.
		BaseAction.getInstance().getRequestUrl(context, YZ_EDIT_EMAIL, new OnGetRequestUrl() {
			@Override
			public void onSuccess(String urlString) {
				// u_id arrives as an int and is sent together with the new email, zhanghao and
				// the code sent to that email.
				Base64Prarams prarams = new Base64Prarams();
				 prarams.put("u_id", u_id);
				 prarams.put("user_email", user_email);
				 prarams.put("zhanghao", zhanghao);
				 prarams.put("code", code);
				BaseHttpUtil.post(urlString, prarams, handler);
			}
		});
	}

	/**
	 * 修改手机号
	 * @param context
	 * @param u_id
	 * @param user_tel
	 * @param zhanghao
	 * @param code 短信验证码
	 * @param handler
	 */
	public void postModifyPhone(final Context context, final int u_id,
			final String user_tel, final String zhanghao, final String code,
			final HttpResponseHandler handler) {
		// Only onSuccess is overridden here too, so a failure to resolve YZ_EDIT_PHONE reaches
		// OnGetRequestUrl's default onFail and not handler.
		BaseAction.getInstance().getRequestUrl(context, YZ_EDIT_PHONE, new OnGetRequestUrl() {
			@Override
			public void onSuccess(String urlString) {
				// u_id arrives as an int and is sent together with the new phone number,
				// zhanghao and the code sent to that number.
				Base64Prarams prarams = new Base64Prarams();
				 prarams.put("u_id", u_id);
				 prarams.put("user_tel", user_tel);
				 prarams.put("zhanghao", zhanghao);
				 prarams.put("code", code);
				BaseHttpUtil.post(urlString, prarams, handler);
			}
		});
	}
	
	/**
	 * 卡券包前提订单
	 * @param context
	 * @param pay_type
	 * @param u_id
	 * @param consignee
	 * @param mobile
	 * @param micro_time
	 * @param isbalbance
	 * @param balbance
	 * @param jifen
	 * @param address
	 * @param card_id
	 * @param sale_price
	 * @param handler
	 */
	public void postPhonePay(final Context context, final String pay_type,
			final String u_id, final String consignee, final String mobile,
			final String micro_time, final String isbalbance, final String balbance,
			final String jifen, final String address, final String card_id,
			final String sale_price, final HttpResponseHandler handler) {
		// Eleven string fields go to INSERT_CARDORDER. A free-text address is sent instead of an
		// address_id, and card_id and sale_price identify what is bought.
		BaseAction.getInstance().getRequestUrl(context, INSERT_CARDORDER, new OnGetRequestUrl() {
			@Override
			public void onSuccess(String urlString) {
				Base64Prarams prarams = new Base64Prarams();
				 prarams.put("pay_type", pay_type);
				 prarams.put("u_id", u_id);
				 prarams.put("consignee", consignee);
				 prarams.put("mobile", mobile);
				 prarams.put("micro_time", micro_time);
				 prarams.put("isbalbance", isbalbance);
				 prarams.put("balbance", balbance);
				 prarams.put("jifen", jifen);
				 prarams.put("address", address);
				 prarams.put("card_id", card_id);
				 prarams.put("sale_price", sale_price);
				BaseHttpUtil.post(urlString, prarams, handler);
			}
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
	}
	
	/**
	 * 娱乐支付
	 * @param context
	 * @param pay_type
	 * @param u_id
	 * @param consignee
	 * @param mobile
	 * @param micro_time
	 * @param isbalbance
	 * @param balbance
	 * @param jifen
	 * @param remark
	 * @param sg_id
	 * @param total_price
	 * @param handler
	 */
	public void postYuleZhiFu(final Context context, final String pay_type, final String u_id,
			final String consignee, final String mobile, final String micro_time,
			final String isbalbance, final String balbance, final String jifen,
			final String remark, final String sg_id, final String total_price,
			final HttpResponseHandler handler) {
		// Eleven string fields go to the inline key "insert_lifeorder", with sg_id and total_price
		// where the card order uses card_id and sale_price.
		BaseAction.getInstance().getRequestUrl(context, "insert_lifeorder", new OnGetRequestUrl() {

			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("pay_type", pay_type);
				prarams.put("u_id", u_id);
				prarams.put("consignee", consignee);
				prarams.put("mobile", mobile);
				prarams.put("micro_time", micro_time);
				prarams.put("isbalbance", isbalbance);
				prarams.put("balbance", balbance);
				prarams.put("jifen", jifen);
				prarams.put("remark", remark);
				prarams.put("sg_id", sg_id);
				prarams.put("total_price", total_price);
				BaseHttpUtil.post(url, prarams, handler);
			}

			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
	}
	
	/**
	 * 商家分类
	 * @param context
	 * @param lis
	 */
	public void getFenlei(Context context, final HttpResponseHandler lis) {
		// Posts an empty Base64Prarams to "seller_cate_list".
		BaseAction.getInstance().getRequestUrl(context, "seller_cate_list", new OnGetRequestUrl() {
			@Override
			public void onSuccess(final String urlString) {
				Base64Prarams prarams= new Base64Prarams();
				BaseHttpUtil.post(urlString, prarams, lis);
			}
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				lis.onResponeseFail(error, content);
			}
		});
	}

	/**
	 * 娱乐
	 * @param context
	 * @param page
	 * @param lis
	 */
	public void postYule(Context context, final int type, final int reorder,
			final int city_id,final int cate_id, final int user_id,
			final int page, final String lng, final String lat,
			final HttpResponseHandler lis) {
		// All ids arrive as ints and are put as ints; user_id goes out under the wire name u_id.
		// The request carries six fields: city_id, u_id, type, reorder, page and cate_id.
		BaseAction.getInstance().getRequestUrl(context, "lifehappy", new OnGetRequestUrl() {
			@Override
			public void onSuccess(final String urlString) {
				Base64Prarams prarams= new Base64Prarams();
				prarams.put("city_id", city_id);
				prarams.put("u_id", user_id);
				prarams.put("type", type);
				prarams.put("reorder", reorder);
				prarams.put("page", page);
				prarams.put("cate_id", cate_id);
				BaseHttpUtil.post(urlString, prarams, lis);
			}
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				lis.onResponeseFail(error, content);
			}
		});
	}
	
	public void getYuLe(Context context, final HttpResponseHandler lis) {
		// Same "lifehappy" URL as postYule, posted with an empty parameter set instead of the six
		// filter fields.
		BaseAction.getInstance().getRequestUrl(context, "lifehappy", new OnGetRequestUrl() {
			@Override
			public void onSuccess(final String urlString) {
				Base64Prarams prarams= new Base64Prarams();
				BaseHttpUtil.post(urlString, prarams, lis);
			}
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				lis.onResponeseFail(error, content);
			}
		});
	}
	
	/**
	 * 车管家
	 * @param context
	 * @param category_id
	 * @param two_cate_id
	 * @param page
	 * @param handler
	 */
	public void postCheGuanJia(final Context context, final int category_id,
			final int two_cate_id, final int page, 
			final HttpResponseHandler handler) {
		// category_id, two_cate_id and page are ints sent as given to "cheguanjia"; no user id is
		// attached.
		BaseAction.getInstance().getRequestUrl(context, "cheguanjia", new OnGetRequestUrl() {

			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("category_id", category_id);
				prarams.put("two_cate_id", two_cate_id);
				prarams.put("page", page);
				BaseHttpUtil.post(url, prarams, handler);
			}

			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
	}
	
	/**
	 * 旅行支付
	 * @param context
	 * @param pay_type
	 * @param u_id
	 * @param consignee
	 * @param mobile
	 * @param micro_time
	 * @param isbalbance
	 * @param balbance
	 * @param jifen
	 * @param address
	 * @param travel_id
	 * @param travel_date
	 * @param total_price
	 * @param handler
	 */
	public void postTourismPay(final Context context, final String pay_type,
			final String u_id, final String consignee, final String mobile,
			final String micro_time, final String isbalbance, final String balbance,
			final String jifen, final String address, final String travel_id,
			final String travel_date, final String total_price,
			final HttpResponseHandler handler) {
		// Twelve string fields go to INSERT_LYORDER. travel_date stays a string, so its format is
		// whatever the caller passes.
		BaseAction.getInstance().getRequestUrl(context, INSERT_LYORDER, new OnGetRequestUrl() {
			@Override
			public void onSuccess(String urlString) {
				Base64Prarams prarams = new Base64Prarams();
				 prarams.put("pay_type", pay_type);
				 prarams.put("u_id", u_id);
				 prarams.put("consignee", consignee);
				 prarams.put("mobile", mobile);
				 prarams.put("micro_time", micro_time);
				 prarams.put("isbalbance", isbalbance);
				 prarams.put("balbance", balbance);
				 prarams.put("jifen", jifen);
				 prarams.put("address", address);
				 prarams.put("travel_id", travel_id);
				 prarams.put("travel_date", travel_date);
				 prarams.put("total_price", total_price);
				BaseHttpUtil.post(urlString, prarams, handler);
			}
			
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
	}
	
	/**
	 * 邮箱查询
	 * @param context
	 * @param email
	 * @param handler
	 */
	public void postEmail(final Context context, final String email, final HttpResponseHandler handler) {
		// Sends a single email field to the EMAIL key.
		BaseAction.getInstance().getRequestUrl(context, EMAIL, new OnGetRequestUrl() {
			@Override
			public void onSuccess(String urlString) {
				Base64Prarams prarams = new Base64Prarams();
				 prarams.put("email", email);
				BaseHttpUtil.post(urlString, prarams, handler);
			}
			@Override
			public void onFail(Throwable error, String content) {
				super.onFail(error, content);
				handler.onResponeseFail(error, content);
			}
		});
	}
	
	/**
	 * 更多联系电话
	 * @param context
	 * @param handler
	 */
	public void postMorePhone(final Context context, final HttpResponseHandler handler) {
		// Posts an empty Base64Prarams and overrides only onSuccess, so a URL failure for
		// MORE_PHONE never reaches handler.
		BaseAction.getInstance().getRequestUrl(context, MORE_PHONE, new OnGetRequestUrl() {
			@Override
			public void onSuccess(String urlString) {
				Base64Prarams prarams = new Base64Prarams();
				BaseHttpUtil.post(urlString, prarams, handler);
			}
		});
	}
	
	/**
	 * 用户城市
	 * @param context
	 * @param u_id
	 * @param city_id
	 * @param handler
	 */
	public void postUserCity(final Context context, final String u_id, final String city_id, final HttpResponseHandler handler) {
		// Sends the caller's u_id and city_id. Only onSuccess is overridden, so if "user_city"
		// cannot be resolved, handler is not called.
		BaseAction.getInstance().getRequestUrl(context, "user_city", new OnGetRequestUrl() {
			@Override
			public void onSuccess(String urlString) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("u_id", u_id);
				prarams.put("city_id", city_id);
				BaseHttpUtil.post(urlString, prarams, handler);
			}
		});
	}
}
