package com.obveria.yifushop.base;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

/**
 * Base screen with the common header that can share a link through the Umeng share panel.
 */
public class BaseShareActivity extends BaseActivity {

	/**
	 * 打开分享面板
	 *
	 * @param url   分享的链接
	 * @param title 分享的标题
	 * @param image 分享显示的图片
	 */
	protected void beginShare(String url, String title, UMImage image) {
		new ShareAction(this)
				.withTitle(title)
				.withText(title)
				.withTargetUrl(url)
				.withMedia(image)
				.open();
	}
}
