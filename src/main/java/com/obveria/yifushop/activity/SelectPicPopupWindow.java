/*
 * Builds a full-width popup, as tall as its content, from popup_select_pic. Both photo buttons
 * share the caller's listener, so that listener must tell them apart by the clicked view's id,
 * while cancel dismisses the window itself. The caller still has to show the window.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obveria.yifushop.R;

/**
 * 头像选择弹窗: 拍照 (takePhotoBtn) and 从相册选择 (pickPhotoBtn) go to the caller's listener,
 * 取消 and a touch outside close it.
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		View menuView = LayoutInflater.from(context).inflate(R.layout.popup_select_pic, null);
		menuView.findViewById(R.id.takePhotoBtn).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.pickPhotoBtn).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, outside-touchable and a non-null background together let a tap outside or the
		// back key dismiss the popup; the transparent drawable gives the window a background
		// without changing how the layout looks.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
