package com.obveria.yifushop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索历史, kept in ACache as one serialized object.
 */
public class SearchCacheEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> text;

	public List<String> getText() {
		return text;
	}

	public void setText(List<String> text) {
		this.text = text;
	}
}
