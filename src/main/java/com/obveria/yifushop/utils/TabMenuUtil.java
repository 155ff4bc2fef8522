/*
 * Prepends a synthetic first entry to the lists behind the tab menus, so each menu starts with a
 * catch-all option: 全部 (all), 附近 (nearby) or 全部分类 (all categories). Each method inserts into the
 * caller's own list at index 0 and returns that same list, so calling a method twice on one list
 * adds two such entries. A null list is returned as null and nothing is added.
 */
package com.obveria.yifushop.utils;

import com.obveria.yifushop.entity.AreaListEntity;
import com.obveria.yifushop.entity.NewClassListEntity;
import com.obveria.yifushop.entity.NewShopCateListEntity;
import com.obveria.yifushop.entity.ShopListCateEntity;
import com.obveria.yifushop.entity.ShopListLevel2CateEntity;

import java.util.List;

public class TabMenuUtil {

	public static List<ShopListCateEntity> getCateList(
			List<ShopListCateEntity> datas) {
		if (datas != null) {
			ShopListCateEntity entity = new ShopListCateEntity();
			// Id "0" marks the catch-all entry here and in the next three methods.
			entity.setUsgc_id("0");
			entity.setUsgc_name("全部");
			datas.add(0, entity);
		}
		return datas;
	}

	public static List<ShopListLevel2CateEntity> getCateListLevel2(
			List<ShopListLevel2CateEntity> datas) {
		if (datas != null) {
			ShopListLevel2CateEntity entity = new ShopListLevel2CateEntity();
			entity.setCate_id("0");
			entity.setCate_name("全部");
			datas.add(0, entity);
		}
		return datas;
	}

	public static List<AreaListEntity> getAreaList(List<AreaListEntity> datas) {
		if (datas != null) {
			AreaListEntity entity = new AreaListEntity();
			entity.setDistrict_id("0");
			entity.setDistrict_name("附近");
			datas.add(0, entity);
		}
		return datas;
	}

	public static List<NewShopCateListEntity> getShopList(
			List<NewShopCateListEntity> datas) {
		if (datas != null) {
			NewShopCateListEntity entity = new NewShopCateListEntity();
			entity.setShop_cate_id("0");
			entity.setShop_cate_name("全部分类");
			datas.add(0, entity);
		}
		return datas;
	}

	public static List<NewClassListEntity> getTwoShopList(
			List<NewClassListEntity> datas, String shop_cate_id) {
		if (datas != null) {
			NewClassListEntity entity = new NewClassListEntity();
			// Unlike the other methods, this catch-all entry takes the shop_cate_id passed in
			// rather than "0".
			entity.setShop_cate_id(shop_cate_id);
			entity.setShop_cate_name("全部分类");
			datas.add(0, entity);
		}
		return datas;
	}
}
