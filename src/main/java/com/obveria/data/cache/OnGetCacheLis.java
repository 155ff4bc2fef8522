package com.obveria.data.cache;

import com.obveria.network.entity.BaseJsonEntity;

/**
 * Receives a stored reply instead of a fresh one.
 */
public interface OnGetCacheLis {
	void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson);

	void onGetCacheFail(boolean hasCache);
}
