/*
 * Contract that reports one of three floating-header states for a list position and fills in the
 * header view for that position.
 */
package com.obveria.yifushop.listviewfilter;

import android.view.View;

public interface IPinnedHeader {
	// 悬浮头不显示
	int PINNED_HEADER_GONE = 0;
	// 悬浮头显示
	int PINNED_HEADER_VISIBLE = 1;
	// 悬浮头被顶出了屏幕
	int PINNED_HEADER_PUSHED_UP = 2;

	/**
	 * 得到悬浮头应该处在的状态
	 */
	int getPinnedHeaderState(int position);

	/**
	 * 配置悬浮头信息
	 */
	void configurePinnedHeader(View v, int position);
}
