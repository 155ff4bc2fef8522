package com.obveria.yifushop.entity;

import com.android.widget.menu.ExpandViewEntity;

/**
 * One sort choice of a tab menu: id is what the request sends, name what the tab shows.
 */
public class ShopSortEntity implements ExpandViewEntity {

	private String id;

	private String name;

	public ShopSortEntity(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	@Override
	public String getFatherTitle() {
		return name;
	}

	@Override
	public String getSonTitle(int index) {
		return null;
	}

	@Override
	public int getSonCount() {
		return 0;
	}
}
