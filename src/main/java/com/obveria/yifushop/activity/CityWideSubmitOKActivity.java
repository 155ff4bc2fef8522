/*
 * Shows the fixed confirmation layout, with back handling and a title, that the signup screen
 * opens after a successful enrollment.
 */
package com.obveria.yifushop.activity;

import android.os.Bundle;

import com.obveria.yifushop.R;
import com.obveria.yifushop.base.BaseActivity;

public class CityWideSubmitOKActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_wide_sub_ok);

		bindExit();
		setHeadName("提交成功");
	}

}
