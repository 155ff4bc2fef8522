/*
 * Lets a logged-in user post a text together with pictures picked from the album or taken with the
 * camera. Each picture button makes a fresh ImageView and passes it to the base class's startAlbum
 * or startCamera. When a path comes back through resultPhotoPath, the path is kept in pics and the
 * view is added to the picture row. Submitting checks login first, then non-empty content, and
 * then sends the text with every path collected so far. A successful post sets RESULT_OK and
 * closes the screen.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BasePictureActivity;
import com.obveria.yifushop.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发表动态：文字和相册或相机中选的图片
 */
public class FeedSendActivity extends BasePictureActivity implements View.OnClickListener {
	/**
	 * Kept so the anonymous response handler below can pass the activity as a Context without
	 * writing FeedSendActivity.this.
	 */
	private Context context = this;
	private EditText content;
	private LinearLayout picsLayout;
	/**
	 * 已选图片的本地路径
	 */
	private List<String> pics = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_send);
		bindExit();
		setHeadName("发表动态");
		content = (EditText) findViewById(R.id.feed_send_edittext);
		picsLayout = (LinearLayout) findViewById(R.id.feed_send_pics);
		findViewById(R.id.feed_send_album).setOnClickListener(this);
		findViewById(R.id.feed_send_camera).setOnClickListener(this);
		findViewById(R.id.feed_send_sub).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feed_send_album:
			// A new view for each pick gives every picture its own tile; the view is added to
			// picsLayout only in resultPhotoPath, together with its path.
			startAlbum(newPicView());
			break;
		case R.id.feed_send_camera:
			startCamera(newPicView());
			break;
		case R.id.feed_send_sub:
			// When not logged in, the login screen opens and nothing is sent; the user has to tap
			// submit again after logging in.
			if (!ShopApplication.UserPF.readIsLogin()) {
				Intent intentLogin = new Intent(context, YFLoginActivity.class);
				startActivity(intentLogin);
				ToastUtil.Show(context, "请登录后操作");
				break;
			}
			// The request and its progress dialog start only when ValidateUtil accepts the content
			// field.
			if (ValidateUtil.inNotNull(content, "内容")) {
				showProgressDialog(R.string.please_wait);
				AppAction.getInstance().FeedFind(context, content.getText().toString(), pics, new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
						ToastUtil.Show(context, baseJson.getMessage());
						// The caller receives RESULT_OK with no extras before this screen closes.
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
						super.onResponeseFail(reason, e);
						ToastUtil.Show(context, e);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// The dialog opened before the request is closed here, not in the success
						// or failure branch.
						dismissProgressDialog();
					}
				});
			}
			break;

		default:
			break;
		}
	}

	private ImageView newPicView() {
		ImageView img = new ImageView(context);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return img;
	}

	/**
	 * 选好的图片加到图片列表
	 */
	@Override
	protected void resultPhotoPath(ImageView imageView, String photoPath) {
		// Paths are kept in pick order, and picking the same picture twice stores it twice, so it
		// is also sent twice.
		pics.add(photoPath);
		// Converts 80 dp to pixels. At a density of 2.0 this gives 160 px square tiles with a
		// right margin of 160 / 10 = 16 px.
		int size = (int) (80 * getResources().getDisplayMetrics().density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.rightMargin = size / 10;
		picsLayout.addView(imageView, params);
	}
}
