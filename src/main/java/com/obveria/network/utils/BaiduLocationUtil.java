package com.obveria.network.utils;

import com.baidu.location.BDLocation;

/**
 * Location helpers: the listener of a position lookup.
 */
public class BaiduLocationUtil {

	public interface OnGetBaiDuPositon {
		void onGetPositoinSuccess(double lontitude, double latitude);

		void onGetPositoinFail(BDLocation location);
	}
}
