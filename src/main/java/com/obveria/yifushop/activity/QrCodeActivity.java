/*
 * Shows the signed-in user's QR code: onCreate sets the layout and header, then hands the image
 * address stored in UserPF to the shared ImageLoader, which fills the ImageView using
 * ImageLoaderUtil's display options.
 */
package com.obveria.yifushop.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.yifushop.R;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;

/**
 * 我的二维码: shows the QR code image whose URL the login stored (erweima).
 */
public class QrCodeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_code);
		bindExit();
		setHeadName("我的二维码");
		ImageView qrCodeImg = (ImageView) findViewById(R.id.qr_code_img);
		// The library loads the image in the background, so this call returns before the picture
		// appears.
		ImageLoader.getInstance().displayImage(ShopApplication.UserPF.readQrCode(), qrCodeImg,
				ImageLoaderUtil.getPoints());
	}
}
