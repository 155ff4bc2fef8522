/*
 * Posts a star rating and a text review for one ordered item. The goods, order, order-goods and
 * type values arrive as intent extras from the review list screen. The seller id is read from the
 * intent only when the type is "2"; otherwise it stays "0". The head OK button routes clicks to
 * onClick, which checks the text and passes it to Send, and a successful post closes the screen.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.widget.PRogDialog;

public class EvaluateActivity   extends BaseActivity implements View.OnClickListener {
	private Context context = this;
	private EditText dish_review_pingjia;
	private RatingBar dish_review_rating_bar;
	private String goodid, orderId,type,og_id;
	private String seller_id = "0";// 商家不用默认为0
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
		((ImageView) findViewById(R.id.window_head_left_image))
				.setVisibility(View.VISIBLE);
		initView();
		initInfo();
	}

	private void initView() {
		bindExit();
		goodid = getIntent().getStringExtra("goodid");
		orderId = getIntent().getStringExtra("orderId");
		type = getIntent().getStringExtra("id");
		og_id = getIntent().getStringExtra("og_id");
		if ("2".equals(type)) {
			// For any other type, the "0" set on the field declaration is sent.
			seller_id = getIntent().getStringExtra("seller_id");
		}
		setHeadBtnClick(R.drawable.head_ok_btn, this);
		setHeadName("评价");
		dish_review_rating_bar = (RatingBar) findViewById(R.id.dish_review_rating_bar);
		dish_review_pingjia = (EditText) findViewById(R.id.dish_review_pingjia);

	}

	private void initInfo() {
		// Defaults to five stars, so an untouched bar sends the score "5.0".
		dish_review_rating_bar.setRating(5);

	}

	@Override
	public void onClick(View v) {
		// Any view routed here submits, because the view id is not checked. Only an exactly empty
		// string is rejected, so text made only of spaces is sent as typed.
		String rev_text = dish_review_pingjia.getText().toString();
		if (rev_text.equals("")) {
			ToastUtil.Show(context, "请输入评价内容");
		} else {
			Send(rev_text);
		}
	}

	/**
	 *  提交评价
	 *
	 * @param str 评价内容
	 */
	private void Send(String str) {
		PRogDialog.showProgressDialog(this, "评价提交中......");
		// getRating returns a float, so the score goes out as text such as "3.5" or "5.0".
		String  score=String.valueOf(dish_review_rating_bar.getRating());
		AppAction.getInstance().postCommentInsert(context, str, score,
				goodid, orderId,og_id,type,seller_id,
				new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
						ToastUtil.Show(context, "评论成功");
						finish();
					}
					@Override
					public void onResponeseFail(Throwable reason, String e) {
						ToastUtil.Show(context, e);
						super.onResponeseFail(reason, e);
					}

					@Override
					public void onResponesefinish() {
						// The dialog shown at the top of Send is closed here, not in the success
						// or fail handlers.
						PRogDialog.ProgressDialogDismiss();
						super.onResponesefinish();
					}
				});
	}
}
