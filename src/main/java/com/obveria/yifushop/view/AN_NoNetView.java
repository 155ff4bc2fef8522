/*
 * Compound LinearLayout that inflates R.layout.no_net_data into itself from both constructors and
 * keeps that layout's image_no_data ImageView, which callers read or replace through the getter
 * and setter.
 */
package com.obveria.yifushop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obveria.yifushop.R;

public class AN_NoNetView extends LinearLayout {
	private ImageView image_no_data;

	public ImageView getImage_no_data() {
		return image_no_data;
	}

	public void setImage_no_data(ImageView image_no_data) {
		this.image_no_data = image_no_data;
	}

	public AN_NoNetView(Context context) {
		super(context);
		initView(context);
	}

	public AN_NoNetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// Passing this as the root attaches the inflated layout right away, so findViewById can
		// locate the image on the next line.
		View.inflate(context, R.layout.no_net_data, this);
		image_no_data = (ImageView) findViewById(R.id.image_no_data);

	}

}
